package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Stand-in for Minecraft's Entity, with Forge's capabilities: those attached through
 * AttachCapabilitiesEvent when the entity is made, resolved on request.
 */
public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    /**
     * A fixed block position that nothing here changes, unlike a Minecraft entity, which moves.
     */
    private final BlockPos position = new BlockPos(0, 64, 0);
    protected final List<ICapabilityProvider> capabilities = new ArrayList<>();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.addAll(event.getCapabilities().values());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> resolved = provider.getCapability(capability, null);
            if (resolved.isPresent()) {
                return resolved;
            }
        }
        return LazyOptional.empty();
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return position;
    }

    public UUID getUUID() { return m_20148_(); }

    public Level level() { return m_9236_(); }

    public BlockPos blockPosition() { return m_20183_(); }
}
