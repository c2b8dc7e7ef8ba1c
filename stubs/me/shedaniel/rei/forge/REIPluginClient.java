// Stand-in for REI's @REIPluginClient: marks a class REI creates as a client plug-in.
package me.shedaniel.rei.forge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface REIPluginClient {}
