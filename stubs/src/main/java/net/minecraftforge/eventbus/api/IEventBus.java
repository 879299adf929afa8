package net.minecraftforge.eventbus.api;

/**
 * Stand-in for Forge's IEventBus.
 */
public interface IEventBus {
    /** Registers the static listeners of a class, or the instance listeners of an object. */
    void register(Object target);

    /** Calls each listener whose event type the event is; true if the event ends cancelled. */
    boolean post(Event event);
}
