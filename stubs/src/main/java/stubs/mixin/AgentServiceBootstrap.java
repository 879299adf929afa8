/*
 * Points Mixin at AgentMixinService by name.
 */
package stubs.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/**
 * Names AgentMixinService to Mixin.
 */
public class AgentServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "MixinAgent";
    }

    @Override
    public String getServiceClassName() {
        return AgentMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
