/*
 * Lets callers ask a storage terminal whether its item list still needs syncing to clients.
 */
package cn.renralia.toms_storage_star_optimized.api;

public interface TerminalDirtyState {
    boolean tsso$hasPendingSync();
}
