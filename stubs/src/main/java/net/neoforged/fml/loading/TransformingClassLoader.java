// Stand-in for NeoForge's class loading: passes the project's classes through the real Mixin.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends ClassLoader {
    private IMixinTransformer transformer;

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        // Classes in directories are the project's; jars stay with the parent.
        URL url = name.startsWith(getClass().getPackageName() + ".") ? null : getParent().getResource(name.replace('.', '/') + ".class");
        if (url == null || !url.getProtocol().equals("file")) return super.loadClass(name, resolve);
        try (InputStream in = url.openStream()) {
            if (transformer == null) {
                // Mixin starts on the first project class.
                MixinBootstrap.init();
                // The side is always the server, whereas NeoForge sets it from the running
                // distribution.
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
                ModLoader.mixinConfigs().forEach(Mixins::addConfiguration);
                ModLoader.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
                transformer = ModLoader.transformerFactory.createTransformer();
            }
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (Exception e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
