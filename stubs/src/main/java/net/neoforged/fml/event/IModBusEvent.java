// Stand-in for FML's net.neoforged.fml.event.IModBusEvent (not NeoForge code): marks the events posted on a mod's own bus.
package net.neoforged.fml.event;

/** Implemented by the events the loader posts on each mod's bus rather than on the game bus. */
public interface IModBusEvent {
}
