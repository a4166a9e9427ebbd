/*
 * Checks peer certificate chains against a replaceable trust store, optionally through a pluggable
 * verifier, and then rejects any chain that contains a block-listed certificate. Each check method
 * takes the read lock and runs either the inherited delegate check or, when a verifier is set, the
 * verifier with the delegate's main trust manager. It releases the lock before the block-list
 * scan. Methods that change the store, the verifier or the block list take the write lock, so they
 * wait for checks in progress. A CertificateException raised inside a locked lambda is passed out
 * unwrapped by rethrow, while a KeyStoreException from a store edit is wrapped in
 * RuntimeException.
 */
package com.zoho.toolkit.grpc.commons.security.internal;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.commons.LockUtil;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;

import java.net.Socket;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.SSLEngine;

import lombok.NonNull;

/**
 * An X509ExtendedTrustManager implementation that allows for hot-swapping of the underlying
 * trust manager. This class provides thread-safe access to the trust manager's methods,
 * enabling runtime updates to the trust store.
 * 
 * The class extends X509ExtendedTrustManagerDelegate and implements the functionality
 * to safely update the trust store and trust manager without interrupting ongoing
 * trust evaluations.
 */

public class HotSwappableX509ExtendedTrustManager extends X509ExtendedTrustManagerDelegate {

    /**
     * Guards the trust store, the trust manager and the verifier. Each manager has its own lock,
     * so merging or swapping from another manager does not lock that other manager.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * A concurrent set, so isBlockListed can read it without the lock. Membership uses
     * Certificate.equals, which compares encoded forms, so an equal certificate decoded elsewhere
     * still matches. No method in this class removes entries.
     */
    private final Set<X509Certificate> blockListed = ConcurrentHashMap.newKeySet();

    /**
     * Null means the delegate's own checks run; otherwise every check is handed to this verifier.
     * The field is not volatile: it is written under the write lock and read under the read lock,
     * which makes a new value visible to later checks.
     */
    private TrustCredential.Verifier verifier = null;
    /**
     * The null check follows super(keyStore), so the delegate receives the store before it is
     * checked.
     */
    public  HotSwappableX509ExtendedTrustManager(@NonNull KeyStore keyStore) {
        super(keyStore);
        Objects.requireNonNull(keyStore, "keyStore is marked non-null but is null");

    }

    public  HotSwappableX509ExtendedTrustManager(@NonNull Path trustStore, @NonNull char[] trustStorePassword) {
        // The trust store is read before the null checks run, because this(...) must be the first
        // statement.
        this(KeyStoreUtil.readKeyStore(trustStore, trustStorePassword));

        Objects.requireNonNull(trustStore, "trustStore is marked non-null but is null");
        Objects.requireNonNull(trustStorePassword, "trustStorePassword is marked non-null but is null");
    }

    @Override
    public void updateTrustStoreAndTrustManager(@NonNull KeyStore newTrustStore) {


        Objects.requireNonNull(newTrustStore, "newTrustStore is marked non-null but is null");
        // The write lock makes the replacement wait for checks in progress and keeps new checks
        // out until the delegate has the new store.
        LockUtil.runWithWriteLock(readWriteLock, () -> super.updateTrustStoreAndTrustManager(newTrustStore));
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {

        // The read lock lets many handshakes validate at once. With no verifier, the two-argument
        // delegate check runs. With a verifier, it receives the main trust manager and null for
        // both the engine and the socket, since this overload has neither.
        LockUtil.runWithReadLock(readWriteLock, () -> {
            try {
                if(verifier == null) {
                    super.checkServerTrusted(x509Certificates, authType);
                } else {
                    verifier.checkServerTrusted(super.getMainTrustManager(),x509Certificates, authType, null, null);
                }
            } catch (CertificateException e) {
                // rethrow lets the CertificateException leave unchanged although the lambda cannot
                // declare it. The throw keyword tells the compiler this path ends here.
                throw rethrow(e);
            }
        });
        // Runs only after validation has succeeded, and outside the lock. For example, for a chain
        // [leaf, intermediate] where only the intermediate is block-listed, validation passes and
        // this call then throws.
        isBlockListed(x509Certificates);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {

        LockUtil.runWithReadLock(readWriteLock, () -> {
            try {
                if(verifier == null) {
                    super.checkServerTrusted(x509Certificates, authType, socket);
                } else {
                    // The socket goes in the fifth argument with the engine as null; the SSLEngine
                    // overloads do the reverse.
                    verifier.checkServerTrusted(super.getMainTrustManager(),x509Certificates, authType, null, socket);
                }
            } catch (CertificateException e) {
                throw rethrow(e);
            }
        });
        isBlockListed(x509Certificates);

    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {

        LockUtil.runWithReadLock(readWriteLock, () -> {
            try {
                if(verifier == null)
                    super.checkServerTrusted(x509Certificates, authType, sslEngine);
                else
                    verifier.checkServerTrusted(super.getMainTrustManager(),x509Certificates, authType, sslEngine, null);
            } catch (CertificateException e) {
                throw rethrow(e);
            }
        });
        isBlockListed(x509Certificates);

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {


        // Mirrors the server checks: the same lock, the same choice between delegate and verifier,
        // and the same block-list scan afterwards.
        LockUtil.runWithReadLock(readWriteLock, () -> {
            try {
                if (verifier == null)
                    super.checkClientTrusted(x509Certificates, authType);
                else
                    verifier.checkClientTrusted(super.getMainTrustManager(), x509Certificates, authType, null, null);
            } catch (CertificateException e) {
                throw rethrow(e);
            }
        });

        isBlockListed(x509Certificates);

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, Socket socket) throws CertificateException {

        LockUtil.runWithReadLock(readWriteLock, () -> {
            try {
                if(verifier == null)
                    super.checkClientTrusted(x509Certificates, authType,socket);
                else
                    verifier.checkClientTrusted(super.getMainTrustManager(),x509Certificates, authType, null, socket);
            } catch (CertificateException e) {
                throw rethrow(e);
            }
        });
        isBlockListed(x509Certificates);

    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType, SSLEngine sslEngine) throws CertificateException {

        LockUtil.runWithReadLock(readWriteLock, () -> {
        try {
            if(verifier == null)
                super.checkClientTrusted(x509Certificates, authType,sslEngine);
            else
                verifier.checkClientTrusted(super.getMainTrustManager(),x509Certificates, authType, sslEngine, null);
            } catch (CertificateException e) {
                throw rethrow(e);
            }
       });
        isBlockListed(x509Certificates);

    }


    public void setTrustCertificate(@NonNull String alias, @NonNull X509Certificate trustCertificate) {
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
        Objects.requireNonNull(trustCertificate, "trustCertificate is marked non-null but is null");

        LockUtil.runWithWriteLock(readWriteLock, () ->
                    super.updateTrustStoreAndTrustManager((ks) -> {
                        try {
                            // setCertificateEntry replaces an existing trusted-certificate entry
                            // under the alias. KeyStore throws KeyStoreException if the alias
                            // holds a key entry, and that exception surfaces wrapped in
                            // RuntimeException.
                            ks.setCertificateEntry(alias, trustCertificate);
                        } catch (KeyStoreException e) {
                            throw new RuntimeException(e);
                        }
                    })
                );
    }

    public void removeTrustCertificate(@NonNull String alias) {
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
        LockUtil.runWithWriteLock(readWriteLock, () ->
            super.updateTrustStoreAndTrustManager((ks) -> {
                try {
                    ks.deleteEntry(alias);
                } catch (KeyStoreException e) {
                    throw new RuntimeException(e);
                }
            })
        );
    }

    public void blockList(X509Certificate blocklist) {
        // The add waits for read-locked validations to finish, but the block-list scans run after
        // that lock is released and read the set directly. A null certificate makes the concurrent
        // set throw NullPointerException.
        LockUtil.runWithWriteLock(readWriteLock, () -> blockListed.add(blocklist));

    }

    /**
     * Scans the chain in order and throws on the first match, naming its subject. An empty chain
     * passes. Because the method is public, callers can also use it on their own.
     */
    public void isBlockListed(X509Certificate[] x509Certificates) throws CertificateException {
        for(X509Certificate x509Certificate : x509Certificates) {
            if (blockListed.contains(x509Certificate)) {
                throw new CertificateException("BlockListed Certificate " + x509Certificate.getSubjectDN().getName());
            }
        }
    }

    public Boolean isCertificateAliasPresent(@NonNull String alias) {
 
        Objects.requireNonNull(alias, "alias is marked non-null but is null");

        // isCertificateEntry gives false both for a missing alias and for an alias that holds a
        // key entry.
        return LockUtil.callWithReadLock(readWriteLock,
                () -> super.readTrustStoreAttributes(ks -> {
                    try {
                        return ks.isCertificateEntry(alias);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                }));

    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The read lock makes the issuer list come from one store rather than one that is being
        // replaced.
        return LockUtil.callWithReadLock(readWriteLock,() -> super.getAcceptedIssuers());
    }


    public void mergeTrustManager(@NonNull HotSwappableX509ExtendedTrustManager hotSwappableTrustManager) {
        Objects.requireNonNull(hotSwappableTrustManager, "hotSwappableTrustManager is marked non-null but is null");
        // Only this manager's write lock is held while the other manager's store is merged in.
        LockUtil.runWithWriteLock(readWriteLock, () -> super.mergeTrustStoreAndTrustManager(hotSwappableTrustManager));
    }

    public void mergeTrustFromTrustStore(KeyStore newTrustStore) {

        LockUtil.runWithWriteLock(readWriteLock, () -> super.mergeTrustStoreAndTrustManager(newTrustStore));
    }

    public Enumeration<String> getAliases()
    {
          // The lock covers only fetching the enumeration. Iterating it happens after the read
          // lock has been released.
          return LockUtil.callWithReadLock(readWriteLock, () ->   super.readTrustStoreAttributes(ks -> {
                    try {
                        return ks.aliases();
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                })
            );
    }

    public Certificate getTrustCertificate(String alias)
    {
           return LockUtil.callWithReadLock(readWriteLock, () ->  super.readTrustStoreAttributes(ks -> {
                    try {
                        // KeyStore.getCertificate returns null for an unknown alias, and for a key
                        // entry it returns the first certificate of that entry's chain.
                        return ks.getCertificate(alias);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                })
            );
    }

    public void swapTrustManager(HotSwappableX509ExtendedTrustManager trustManager) {
         // The write lock makes the swap wait for checks in progress. Only this manager's lock is
         // held, not the lock of the manager passed in.
         LockUtil.runWithWriteLock(readWriteLock, () ->  super.swapTrustStoreAndTrustManager(trustManager));
    }

    public void setCheckTrusted(TrustCredential.Verifier verifier) {
        // Passing null restores the delegate's own checks. The write lock makes the change wait
        // until running checks finish.
        LockUtil.runWithWriteLock(readWriteLock, () ->  this.verifier = verifier);
    }

    // Lets a checked exception leave the lambda unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the call
        // inside a lambda. The unchecked cast is erased, so the original exception is thrown as it
        // is and the declared return value is never produced.
        throw (T) thrown;
    }
}
