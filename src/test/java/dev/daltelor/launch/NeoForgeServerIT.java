/*
 * Runs every ServerJobs check against one NeoForge session.
 */
package dev.daltelor.launch;

class NeoForgeServerIT extends ServerJobs {
    NeoForgeServerIT() {
        super("neoforge");
    }
}
