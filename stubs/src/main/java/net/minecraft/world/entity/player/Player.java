// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;

public class Player {
    private final Level level;

    /**
     * Takes only a level in this stub, unlike Minecraft, whose constructor also needs a position,
     * angle and profile.
     */
    public Player(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }
}
