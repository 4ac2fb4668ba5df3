// Stand-in for FML's net.neoforged.fml.common.Mod (not NeoForge code): marks a mod's entry class.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/**
 * An entry class of mod {@link #value()}: the loader constructs it (passing the mod's event bus to a
 * constructor that takes one) when the running program is one of {@link #dist()}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {

    /** The mod id. */
    String value();

    /** The programs this class is constructed on; both by default. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
