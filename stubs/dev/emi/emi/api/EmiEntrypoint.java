// Stand-in for EMI's @EmiEntrypoint: marks a class EMI creates as a plug-in.
package dev.emi.emi.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EmiEntrypoint {}
