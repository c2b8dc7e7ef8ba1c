// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on the mod bus for registering payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {

    /** Both sides of the stand-in share one registrar, so the version always agrees. */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
