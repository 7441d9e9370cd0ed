package com.jalsalio.player;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name string as declared; compare against it rather than retyping the literal.
     */
    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
