package stubs.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;

import net.minecraftforge.fml.ModLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The Java agent that applies the mods' mixins, as Forge's launcher does: it starts Mixin with
 * AgentMixinService, adds the mixin config "modid.mixins.json" of each mod found on the class
 * path, and passes every class loaded after it through the Mixin transformer.
 */
public class MixinAgent {
    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (URL modsToml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            for (String modId : ModLoader.readModIds(modsToml)) {
                if (ClassLoader.getSystemResource(modId + ".mixins.json") != null) {
                    Mixins.addConfiguration(modId + ".mixins.json");
                }
            }
        }
        IMixinTransformer transformer = AgentMixinService.transformerFactory.createTransformer();
        ThreadLocal<Boolean> transforming = ThreadLocal.withInitial(() -> false);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Classes Mixin loads for its own work while transforming pass untouched.
                if (loader == null || name == null || transforming.get()) {
                    return null;
                }
                transforming.set(true);
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable failure) {
                    // The JVM drops a transformer's exception silently, so it is shown here.
                    failure.printStackTrace();
                    return null;
                } finally {
                    transforming.set(false);
                }
            }
        });
    }
}
