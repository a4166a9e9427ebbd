/*
 * Wraps every key lookup and key-store operation of the inherited delegate in one read-write lock,
 * so the key material can be replaced while TLS handshakes are running. Lookups used during a
 * handshake (alias choice, certificate chain, private key) and the store queries take the read
 * lock, so many can run at once. Every method that changes the store or the key manager takes the
 * write lock, so no lookup overlaps a change. Single-entry edits go through the delegate's
 * callback form of updateKeyStoreAndKeyManager, which hands the lambda the store and a password p.
 * A KeyStoreException raised inside those lambdas is wrapped in RuntimeException because the
 * lambdas cannot declare it.
 */
package com.zoho.toolkit.grpc.commons.security.internal;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.PemUtil;
import com.zoho.toolkit.commons.LockUtil;

import java.net.Socket;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Objects;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.SSLEngine;

import lombok.NonNull;

 /**
  * An implementation of a hot-swappable X509ExtendedKeyManager delegate.
  * This class supports hot swapping of the underlying X509ExtendedKeyManager.
  * 
  * It provides methods to add, update, and delete keys and certificates,
  * as well as to merge key stores and key managers. These operations are
  * synchronized using read-write locks to ensure thread safety.
  */
 public class HotSwappableX509ExtendedKeyManager extends X509ExtendedKeyManagerDelegate {

    /**
     * Guards the delegate's key store and key manager. Each manager has its own lock, so merging
     * or swapping from another manager locks only this one, not the other.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    /**
     * Reads the key store from the file and passes it to the KeyStore constructor. Because the
     * this(...) call must come first, the path's null check only runs after the file has been
     * read.
     */
    public HotSwappableX509ExtendedKeyManager(@NonNull Path keystoreFile, char[] password) {
        this(KeyStoreUtil.readKeyStore(keystoreFile, password), password);
        Objects.requireNonNull(keystoreFile, "keystoreFile is marked non-null but is null");

    }

    /**
     * The null checks follow super(...) because the superclass call must be the first statement,
     * so the delegate receives the arguments before they are checked.
     */
    public HotSwappableX509ExtendedKeyManager(@NonNull KeyStore keyStore,@NonNull char[] password) {
        super(keyStore, password);
        Objects.requireNonNull(keyStore, "keyStore is marked non-null but is null");
        Objects.requireNonNull(password, "password is marked non-null but is null");

    }

    @Override
    public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine) {
        // Under the read lock, concurrent handshakes can choose aliases together, but a choice
        // never runs during a write-locked update.
        return LockUtil.callWithReadLock(readWriteLock, () -> super.chooseEngineClientAlias(keyType, issuers, engine));
    }

    @Override
    public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.chooseEngineServerAlias(keyType, issuers, engine));
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.getClientAliases(keyType, issuers));
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.chooseClientAlias(keyType, issuers, socket));
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.getServerAliases(keyType, issuers));
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.chooseServerAlias(keyType, issuers, socket));
    }

    /**
     * Each lookup takes the read lock on its own, so nothing holds it between a
     * getCertificateChain call and a later getPrivateKey call for the same alias.
     */
    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.getCertificateChain(alias));
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        return LockUtil.callWithReadLock(readWriteLock, () -> super.getPrivateKey(alias));
    }

    /**
     * The file is read before the KeyStore overload takes the write lock, so a slow read does not
     * block handshakes.
     */
    public void updateKeyStoreAndKeyManager(@NonNull Path keystoreFile, char[] password) {
 
        Objects.requireNonNull(keystoreFile, "keystoreFile is marked non-null but is null");

        this.updateKeyStoreAndKeyManager(KeyStoreUtil.readKeyStore(keystoreFile, password), password);
    }

    @Override
    public void updateKeyStoreAndKeyManager(@NonNull KeyStore keyStore, @NonNull char[] password) {
 
        Objects.requireNonNull(keyStore, "keyStore is marked non-null but is null");
        Objects.requireNonNull(password, "password is marked non-null but is null");

        // The write lock waits until running lookups release their read locks, and it blocks new
        // lookups until the delegate has taken the new store and password.
        LockUtil.runWithWriteLock(readWriteLock, () -> super.updateKeyStoreAndKeyManager(keyStore, password));
    }

    public boolean isKeyEntryAliasPresent(@NonNull String keyEntryAlias) {
 
        Objects.requireNonNull(keyEntryAlias, "keyEntryAlias is marked non-null but is null");

        // Asks the current store whether the alias names a key entry. A missing alias, or one that
        // holds only a trusted certificate, gives false.
        return LockUtil.callWithReadLock(readWriteLock,
              () -> super.readKeyStoreAttributes(ks -> {
                    try {
                        return ks.isKeyEntry(keyEntryAlias);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                }));
    }

    public void deleteKeyEntry(@NonNull String keyEntryAlias) {
 
        Objects.requireNonNull(keyEntryAlias, "keyEntryAlias is marked non-null but is null");

        // The delete runs on the store the delegate passes to the callback, entirely inside the
        // write lock.
        LockUtil.runWithWriteLock(readWriteLock, () ->
               super.updateKeyStoreAndKeyManager((ks, p) -> {
                    try {
                        ks.deleteEntry(keyEntryAlias);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                }));
    }

   
    public void addKeyAndCertificate(@NonNull String alias,@NonNull byte[] key, @NonNull Certificate[] chain) {
 
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
        Objects.requireNonNull(key, "key is marked non-null but is null");
        Objects.requireNonNull(chain, "chain is marked non-null but is null");

        LockUtil.runWithWriteLock(readWriteLock, () ->
               super.updateKeyStoreAndKeyManager((ks, p) -> {
                    try {
                        // The bytes become a String in the platform default charset and are parsed
                        // as PEM. The key is stored under p, the password supplied by the
                        // delegate, and setKeyEntry overwrites any entry already under this alias.
                        PrivateKey privateKey = PemUtil.getPrivateKey(new String(key));

                        ks.setKeyEntry(alias, privateKey, p, chain);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                }));

    }

    public void addKeyAndCertificate(@NonNull String alias, @NonNull Key key, @NonNull char[] password, @NonNull  Certificate[] chain) {
 
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
        Objects.requireNonNull(key, "key is marked non-null but is null");
        Objects.requireNonNull(password, "password is marked non-null but is null");
        Objects.requireNonNull(chain, "chain is marked non-null but is null");

        LockUtil.runWithWriteLock(readWriteLock, () ->
                super.updateKeyStoreAndKeyManager((ks, p) -> {
                    try {
                        // As in the byte overload, the entry is stored with the delegate's p, and
                        // an existing entry under the same alias is replaced.
                        ks.setKeyEntry(alias, key, p, chain);
                    } catch (KeyStoreException e) {
                        throw new RuntimeException(e);
                    }
                }));
    }

    public void mergeKeyManager(@NonNull HotSwappableX509ExtendedKeyManager hotSwappableKeyManager) {
        Objects.requireNonNull(hotSwappableKeyManager, "hotSwappableKeyManager is marked non-null but is null");
        // Only this manager's write lock is held while the other manager's store is merged in.
        LockUtil.runWithWriteLock(readWriteLock, () -> super.mergeKeyStoreAndKeyManager(hotSwappableKeyManager));
    }

    public void mergeKeyStore(@NonNull KeyStore otherKeyStore,  @NonNull char[] otherKeyStorePassword) {
 
        Objects.requireNonNull(otherKeyStore, "otherKeyStore is marked non-null but is null");
        Objects.requireNonNull(otherKeyStorePassword, "otherKeyStorePassword is marked non-null but is null");
        // The other store and its password go to the delegate together under this manager's write
        // lock.
        LockUtil.runWithWriteLock(readWriteLock, () -> super.mergeKeyStoreAndKeyManager(otherKeyStore, otherKeyStorePassword));
    }

    public Enumeration<String> getAliases()
    {
         // The lock covers only fetching the enumeration. Iterating it happens after the read lock
         // has been released.
         return LockUtil.callWithReadLock(readWriteLock, () -> super.readKeyStoreAttributes(ks -> {
                try {
                    return ks.aliases();
                } catch (KeyStoreException e) {
                    throw new RuntimeException(e);
                }
        }));
    }

    public Certificate[] getCertificateChainFromKeyStore(@NonNull String alias)
    {
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
         // Reads the chain directly from the key store, which returns null for an alias with no
         // key entry, whereas getCertificateChain above asks the key manager instead.
         return LockUtil.callWithReadLock(readWriteLock, () -> super.readKeyStoreAttributes(ks -> {
                try {
                    return ks.getCertificateChain(alias);
                } catch (KeyStoreException e) {
                    throw new RuntimeException(e);
                }
        }));
    }

    @Override
    public Key getPrivateKeyFromKeyStore(@NonNull String alias)
    {
        Objects.requireNonNull(alias, "alias is marked non-null but is null");
        return LockUtil.callWithReadLock(readWriteLock, () -> super.getPrivateKeyFromKeyStore(alias));
    }

    public void swapKeyManager(HotSwappableX509ExtendedKeyManager keyManager) {
        // The write lock makes the swap wait for running lookups. Only this manager's lock is
        // held, not the lock of the manager passed in.
        LockUtil.runWithWriteLock(readWriteLock, () ->  super.swapKeyManager(keyManager));
    }
}
