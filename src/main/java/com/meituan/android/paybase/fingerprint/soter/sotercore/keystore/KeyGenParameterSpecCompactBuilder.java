/*
 * Builds the key generation spec for an RSA signing key under a given keystore alias, hiding which
 * Android API produces it. The static factory picks one of three builders: a no-op one when soter
 * is unsupported, one that wraps the platform KeyGenParameterSpec.Builder on API 23 and above, and
 * one that gathers settings in fields and creates the spec by reflection on older versions.
 * Callers chain the setters and finish with build, whose result is passed to a KeyPairGenerator.
 */
package com.meituan.android.paybase.fingerprint.soter.sotercore.keystore;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Objects;

import javax.security.auth.x500.X500Principal;

/**
 * In the two real implementations each setter configures one property and returns the builder, so
 * calls can be chained before build.
 */
public abstract class KeyGenParameterSpecCompactBuilder {

    /**
     * Declares the reflection exceptions so the reflective builder can pass them on; the other two
     * implementations throw none of these checked exceptions.
     */
    public abstract AlgorithmParameterSpec build() throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException;

    public abstract KeyGenParameterSpecCompactBuilder setDigests(String... digests);

    public abstract KeyGenParameterSpecCompactBuilder setSignaturePaddings(String... signaturePaddings);

    public abstract KeyGenParameterSpecCompactBuilder requireUserAuthentication();

    /**
     * Soter support is checked first, so an unsupported device gets the dummy builder on any API
     * level. Otherwise SDK_INT 23 (M) or higher selects the platform builder, and SDK_INT 22, for
     * example, selects the reflective one. The alias is not validated here: the reflective builder
     * rejects null or empty aliases, and the dummy ignores it.
     */
    public static KeyGenParameterSpecCompactBuilder create(final String keystoreAlias) {
        KeyGenParameterSpecCompactBuilder instance = null;
        if (SoterCore.isSupportSoter()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                instance = new NormalKeyGenParameterSpeceCompactBuilder(keystoreAlias);
            } else {
                instance = new ReflectKeyGenParameterSpecCompactBuilder(keystoreAlias);
            }
        } else {
            instance = new DummyKeyGenParameterSpecCompactBuilder(keystoreAlias);
        }
        return instance;
    }

    /**
     * Only instantiated by create when SDK_INT is at least M, which the TargetApi annotation
     * assumes for its platform calls.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class NormalKeyGenParameterSpeceCompactBuilder extends KeyGenParameterSpecCompactBuilder {

        /**
         * Platform builder that each setter forwards to; its purpose is fixed to signing at
         * construction.
         */
        public KeyGenParameterSpec.Builder builder;

        public NormalKeyGenParameterSpeceCompactBuilder(final String keystoreAlias) {
            builder = null;
            builder = new KeyGenParameterSpec.Builder(
                    keystoreAlias,
                    KeyProperties.PURPOSE_SIGN
            );
        }

        @Override
        public final AlgorithmParameterSpec build()
                throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
                InstantiationException {
            return builder.build();
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setDigests(final String... digests) {
            builder.setDigests(digests);
            return this;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setSignaturePaddings(final String... signaturePaddings) {
            builder.setSignaturePaddings(signaturePaddings);
            return this;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder requireUserAuthentication() {
            // Only turns the flag on; this builder has no call that turns it back off.
            builder.setUserAuthenticationRequired(true);
            return this;
        }

    }

    /**
     * Keeps each setting in a field until build, because below API 23 the spec is created through
     * a constructor reached by reflection.
     */
    public static class ReflectKeyGenParameterSpecCompactBuilder extends KeyGenParameterSpecCompactBuilder {

        /**
         * Null until setDigests is called; build then passes null in the digests slot.
         */
        public String[] digests;
        public String[] signaturePaddings;
        public boolean userAuthenticationRequired;
        public final String keystoreAlias;
        /**
         * Always PURPOSE_SIGN, set in the constructor; no setter changes it.
         */
        public int purposes;

        public ReflectKeyGenParameterSpecCompactBuilder(final String keystoreAlias) {
            // A null alias throws NullPointerException with this message and an empty one throws
            // IllegalArgumentException, so build never sees either.
            this.keystoreAlias = Objects.requireNonNull(keystoreAlias, "keystoreAlias == null");
            if (keystoreAlias.isEmpty() == true) {
                throw new IllegalArgumentException("keystoreAlias must not be empty");
            }
            purposes = KeyProperties.PURPOSE_SIGN;
        }

        @Override
        public final AlgorithmParameterSpec build()
                throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException,
                InstantiationException {
            // The full KeyGenParameterSpec constructor is not public below API 23, so it is reached by reflection.
            Class<?> clazz = Class.forName("android.security.keystore.KeyGenParameterSpec");
            // Looks up, via getConstructor, the constructor with exactly these 18 parameter types;
            // if the running platform has no such class or signature, ClassNotFoundException or
            // NoSuchMethodException reaches the caller.
            Constructor<?> cons = clazz.getConstructor(  String.class
                                                    ,   int.class
                                                    ,   AlgorithmParameterSpec.class
                                                    ,   X500Principal.class
                                                    ,   BigInteger.class
                                                    ,   Date.class
                                                    ,   Date.class
                                                    ,   Date.class
                                                    ,   Date.class
                                                    ,   Date.class
                                                    ,   int.class
                                                    ,   String[].class
                                                    ,   String[].class
                                                    ,   String[].class
                                                    ,   String[].class
                                                    ,   boolean.class
                                                    ,   boolean.class
                                                    ,   int.class
                                                    );
            // Arguments follow the parameter order: the alias first, then purposes, digests,
            // signature paddings and the user authentication flag in their slots, with -1, null
            // and true filling the rest. An exception thrown inside the constructor arrives
            // wrapped in InvocationTargetException.
            return (AlgorithmParameterSpec) cons.newInstance(  keystoreAlias
                                                            ,   -1
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   null
                                                            ,   purposes
                                                            ,   digests
                                                            ,   null
                                                            ,   signaturePaddings
                                                            ,   null
                                                            ,   true
                                                            ,   userAuthenticationRequired
                                                            ,   -1
                                                            );
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setDigests(final String... digests) {
            // Non-empty arrays are cloned so later changes to the caller's array do not alter the
            // stored digests; an empty array has nothing to change and is kept as is. A null array
            // throws NullPointerException at the length check.
            if (digests.length > 0) {
                this.digests = digests.clone();
            } else {
                this.digests = digests;
            }
            return this;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setSignaturePaddings(final String... signaturePaddings) {
            // Same copy rule as setDigests: two paddings, for example, are copied, while zero are
            // stored directly.
            if (signaturePaddings.length > 0) {
                this.signaturePaddings = signaturePaddings.clone();
            } else {
                this.signaturePaddings = signaturePaddings;
            }
            return this;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder requireUserAuthentication() {
            userAuthenticationRequired = true;
            return this;
        }

    }

    /**
     * Used when soter is unsupported: the alias is ignored and every method returns null instead
     * of a builder or spec.
     */
    public static class DummyKeyGenParameterSpecCompactBuilder extends KeyGenParameterSpecCompactBuilder {

        public DummyKeyGenParameterSpecCompactBuilder(final String keystoreAlias) {}

        @Override
        public final AlgorithmParameterSpec build() {
            return null;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setDigests(String... digests) {
            return null;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder setSignaturePaddings(String... signaturePaddings) {
            return null;
        }

        @Override
        public final KeyGenParameterSpecCompactBuilder requireUserAuthentication() {
            return null;
        }

    }

}
