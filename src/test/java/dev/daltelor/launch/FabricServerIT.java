/*
 * Runs every ServerJobs check against one Fabric session.
 */
package dev.daltelor.launch;

class FabricServerIT extends ServerJobs {
    FabricServerIT() {
        super("fabric");
    }
}
