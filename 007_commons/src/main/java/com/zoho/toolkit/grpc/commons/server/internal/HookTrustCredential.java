package com.zoho.toolkit.grpc.commons.server.internal;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.grpc.commons.security.internal.HotSwappableX509ExtendedTrustManager;

import java.lang.reflect.Field;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;

/**
 * A wrapper class that manages a {@link HotSwappableX509ExtendedTrustManager} by providing
 * the ability to temporarily store and replace its internal trust store, for example
 * while a server is being built.
 *
 * <p>This class accesses and manipulates the private <code>trustStore</code> field of the
 * <code>HotSwappableX509ExtendedTrustManager</code> (via reflection), backs it up,
 * flushes it temporarily with an empty keystore, and can later restore the original state.</p>
 *
 * <p><strong>Note:</strong> This class uses reflection and depends on internal implementation
 * details of {@link HotSwappableX509ExtendedTrustManager}. If the structure of that class changes,
 * this logic may need to be updated accordingly.</p>
 */
class HookTrustCredential {

    /**
     * The custom trust manager whose internal {@code trustStore} is being manipulated.
     */
    private final HotSwappableX509ExtendedTrustManager trustManager;

    /**
     * The original trust store, temporarily backed up.
     */
    private KeyStore trustStore = null;

    /**
     * Constructs a {@code HookTrustCredential} object to manipulate the given trust manager.
     *
     * @param trustManager an instance of {@link HotSwappableX509ExtendedTrustManager}
     * @throws IllegalArgumentException if the provided trust manager is not of the expected type
     */
    public HookTrustCredential(TrustManager trustManager) {
        // A wrong type is rejected before any reflection runs, so nothing is swapped in that case.
        if (!(trustManager instanceof HotSwappableX509ExtendedTrustManager)) {
            throw new IllegalArgumentException("TrustManager should be of type " + HotSwappableX509ExtendedTrustManager.class.getName());
        }
        this.trustManager = (HotSwappableX509ExtendedTrustManager) trustManager;
        hook();
    }

    /**
     * Accesses and backs up the original {@link KeyStore} from the internal trust manager,
     * then replaces it with an empty {@link KeyStore} using reflection.
     *
     * @throws RuntimeException if the trustStore field cannot be accessed via reflection
     */
    public void hook() {
        // The field is looked up on the superclass, and is found only if that superclass declares
        // a field named trustStore. Call hook only once before unHook, because a second call would
        // back up the empty store and lose the original.
        try {
            // Look up the trustStore field declared in the superclass of HotSwappableX509ExtendedTrustManager
            final Field trustStoreField = Class.forName(HotSwappableX509ExtendedTrustManager.class.getName())
                    .getSuperclass()
                    .getDeclaredField("trustStore");

            // Allow access to the private field
            trustStoreField.setAccessible(true);

            // Backup the current trust store
            this.trustStore = (KeyStore) trustStoreField.get(trustManager);

            // Replace trust store with an empty keystore
            trustManager.updateTrustStoreAndTrustManager(KeyStoreUtil.getEmptyKeyStore());
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
            throw new RuntimeException(e); // Wrap and rethrow as a runtime exception
        }
    }

    /**
     * Restores the original {@link KeyStore} back into the internal trust manager.
     * This should be used to undo the temporary change made by {@link #hook()}.
     */
    public void unHook() {
        // Passes back exactly the reference saved by hook, which may be null if the field held
        // null.
        trustManager.updateTrustStoreAndTrustManager(trustStore);
    }
}
