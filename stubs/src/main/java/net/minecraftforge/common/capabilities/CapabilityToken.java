package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Forge's CapabilityToken: an anonymous subclass names the capability's type.
 */
public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }

    String getType() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (type instanceof ParameterizedType parameterized ? parameterized.getRawType() : type).getTypeName();
    }
}
