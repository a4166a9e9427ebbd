package com.zoho.toolkit.grpc.commons.security.internal;

import com.zoho.toolkit.cert.KeyStoreUtil;
import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.function.Supplier;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;

import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

/**
 * Static helpers that build one X509ExtendedKeyManager from a key store, from key store bytes or
 * streams, or from PEM certificate and key text. Checked failures are rethrown unchecked, either
 * as UncheckedIOException or as RuntimeException.
 */
@SuppressWarnings("java:S101") // Suppress warning for class naming convention
public class KeyManagerUtil {
	

	/**
	 * Loads key manager from {@link KeyStore} at keyStorePath. uses the keyStorePass to load the key manager.
	 * 
	 * @param keyStorePath path of key store for creating key manager
	 * @param keyStorePass password of key store for creating key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(Path keyStorePath,char[] keyStorePass) {
		KeyStore keyStore=KeyStoreUtil.readKeyStore(keyStorePath,keyStorePass);
		// The password that opens the store is also the one used to recover every key entry, so
		// all keys in the file must share it.
		return getKeyManager(keyStore, keyStorePass);
	}
	
	/**
	 * Loads key manager using key store. No password for the key. it uses empty char array as password 
	 * 
	 * @param keyStore Key store to load the key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(KeyStore keyStore) {
		// This passes an empty array rather than null, so only key entries stored with an empty
		// password can be recovered.
		return getKeyManager(keyStore, new char[] {});
	}
	
	/**
	 * Loads key manager from {@link KeyStore}. Uses the keyStorePass along with the keyStore to load the key manager 
	 * 
	 * @param keyStore Key store to load the key manager
	 * @param keyStorePass Password of the key store to load the key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(KeyStore keyStore,char[] keyStorePass) {
		try {
			KeyManagerFactory keyManagerFactory=FIPSHandler.getKeyManagerFactory();
			keyManagerFactory.init(keyStore, keyStorePass);
			// Only the first X509ExtendedKeyManager the factory returns is used. If there is none,
			// the loop falls through to the exception.
			for(KeyManager keyManager : keyManagerFactory.getKeyManagers()) {
				if(keyManager instanceof X509ExtendedKeyManager) {
					return (X509ExtendedKeyManager) keyManager;
				}
			}
			throw new RuntimeException("Cannot get keyManager from keyStore");
		} catch (NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads key manager from key store which is provided by input stream.
	 * 
	 * @param keyStoreSupplier Key store as input stream to load the key manager
	 * @param keyStorePass Key store password to load the key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(Supplier<InputStream> keyStoreSupplier,char[] keyStorePass) {
		// The supplier is called once, and the stream it returns is closed here even if loading
		// fails. The InputStream overload leaves closing to its caller.
		try(InputStream inputStream=keyStoreSupplier.get()){
			return getKeyManager(inputStream, keyStorePass);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Loads key manager from key store which is provided by input stream.
	 * 
	 * @param keyStoreInputStream Key store as input stream to load the key manager
	 * @param keyStorePass Key store password to load the key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(InputStream keyStoreInputStream,char[] keyStorePass) {
		
		try {
			KeyStore keyStore=KeyStoreUtil.getKeyStoreInstance();
			// The password is used both to load the store and, in the next call, to recover its
			// keys.
			keyStore.load(keyStoreInputStream, keyStorePass);
			return KeyManagerUtil.getKeyManager(keyStore,keyStorePass);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (NoSuchAlgorithmException | CertificateException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Loads key manager from key store which is provided as byte array.
	 * 
	 * @param keyStoreContent Key Store as byte array to load the key manager
	 * @param keyStorePass Key store password to load the key manager
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(byte[] keyStoreContent,char[] keyStorePass) {
		// Closing a ByteArrayInputStream has no effect, so the IOException branch can only come
		// from the call inside the block.
		try(ByteArrayInputStream keyStoreInputStream=new ByteArrayInputStream(keyStoreContent)){
			return getKeyManager(keyStoreInputStream, keyStorePass);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Loads key manager from certificate and private key in PEM encoded format
	 * 
	 * @param alias alias of the key in the created KeyStore
	 * @param certContent supplier of the PEM encoded certificate content
	 * @param privateKeyContent supplier of the PEM encoded private key content
	 * @param keyPassword Password of the Private key
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(String alias,Supplier<InputStream>  certContent, Supplier<InputStream> privateKeyContent,char[] keyPassword) {
		// Both suppliers are called before any parsing. If the second one throws, the first stream
		// is still closed.
		try(InputStream certInputStream=certContent.get(); InputStream privateKeyInputStream=privateKeyContent.get()){
			return getKeyManager(alias, certInputStream,privateKeyInputStream, keyPassword);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Loads key manager from certificate and private key in PEM encoded format.  
	 * 
	 * @param alias alias of the key from KeyStore
	 * @param certInputStream PEM encoded certificate content to create key manager
	 * @param privateKeyInputStream PEM encoded private key content to create key manager
	 * @param keyPassword Password of the Private key
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(String alias,InputStream certInputStream,InputStream privateKeyInputStream,char[] keyPassword) {
		// InputStreamReader without a charset decodes with the platform default. PEM armour is
		// ASCII text.
		try(BufferedReader certReader=new BufferedReader(new InputStreamReader(certInputStream)); BufferedReader privateKeyReader=new BufferedReader(new InputStreamReader(privateKeyInputStream))){
			X509Certificate[] certificateChain=getCertificateChainFromPEM(certReader);
			// A null keyPassword selects the unencrypted path, which takes only a PKCS#8 RSA key.
			// A non-null keyPassword requires one of the two encrypted PEM forms.
			PrivateKey privateKey=getPrivateKeyFromPEM(privateKeyReader,keyPassword);
			// keyPassword protects the key entry in the new store and is also passed as the store
			// password, so the factory can recover the key with it.
			return getKeyManager(createKeyStore(alias, privateKey, certificateChain, keyPassword), keyPassword);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Loads key manager from certificate and private key in PEM encoded format.   
	 * 
	 * @param alias alias of the key from KeyStore
	 * @param certChain PEM encoded certificate content to create key manager
	 * @param privateKey PEM encoded private key content to create key manager
	 * @param keyPassword Password of the Private key
	 * @return the key manager
	 */
	public static X509ExtendedKeyManager getKeyManager(String alias,byte[] certChain,byte[] privateKey,char[] keyPassword) {
		try(ByteArrayInputStream certificateInputStream=new ByteArrayInputStream(certChain);ByteArrayInputStream privateKeyInputStream=new ByteArrayInputStream(privateKey)){
			return getKeyManager(alias, certificateInputStream, privateKeyInputStream, keyPassword);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Builds a new in-memory store that holds exactly one key entry under alias. For a private
	 * key, the chain should start with the certificate of its public key.
	 */
	public static KeyStore createKeyStore(String alias,PrivateKey privateKey,X509Certificate[] certificateChain,char[] keyPassword) {
		KeyStore keyStore = null;
		try {
			keyStore = KeyStoreUtil.getKeyStoreInstance();
			// load(null, null) initialises an empty store. Without it, setKeyEntry throws
			// KeyStoreException because the store was never loaded.
			keyStore.load(null, null);
			keyStore.setKeyEntry(alias, privateKey,  keyPassword, certificateChain);
			return keyStore;
		} catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		
		
	}

	
	/**
	 * Reads only the first PEM block and treats its content as an unencrypted PKCS#8 RSA key. A
	 * PKCS#1 or non-RSA key fails with InvalidKeySpecException.
	 */
	private static PrivateKey getPrivateKeyFromPEM(Reader privateKeyReader) {
		try {
			PemReader pemReader = new PemReader(privateKeyReader);
			PemObject pemObject = pemReader.readPemObject();
			byte[] keyBytes = pemObject.getContent();
			pemReader.close();
			
		    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		    return keyFactory.generatePrivate(keySpec);
		} catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static PrivateKey getPrivateKeyFromPEM(Reader privateKeyReader, char[] passphrase) {
		if(passphrase==null) {
			return getPrivateKeyFromPEM(privateKeyReader);
		}
        PEMParser pemParser = new PEMParser(privateKeyReader);
        Object pemObject = null;
		try {
			pemObject = pemParser.readObject();
			pemParser.close();
			JcaPEMKeyConverter keyConverter = new JcaPEMKeyConverter().setProvider(FIPSHandler.getProvider());
	        // PKCS8EncryptedPrivateKeyInfo is the "ENCRYPTED PRIVATE KEY" form.
	        // PEMEncryptedKeyPair is the legacy OpenSSL form with a Proc-Type ENCRYPTED header.
	        if (pemObject instanceof PKCS8EncryptedPrivateKeyInfo) {
	            PKCS8EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = (PKCS8EncryptedPrivateKeyInfo) pemObject;
	            
				InputDecryptorProvider decryptorProvider = new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(FIPSHandler.getProvider()).build(passphrase);

				PrivateKey privateKey = keyConverter.getPrivateKey(encryptedPrivateKeyInfo.decryptPrivateKeyInfo(decryptorProvider));
	            return privateKey;
	        } else if (pemObject instanceof PEMEncryptedKeyPair) {
	            PEMEncryptedKeyPair encryptedKeyPair = (PEMEncryptedKeyPair) pemObject;
	            PEMKeyPair pemKeyPair = encryptedKeyPair.decryptKeyPair(new JcePEMDecryptorProviderBuilder().build(passphrase));
	            KeyPair keyPair = keyConverter.getKeyPair(pemKeyPair);
	            return keyPair.getPrivate();
	        } else {
	            // An unencrypted PEM key, or a certificate, reaching this path with a non-null
	            // passphrase ends here.
	            throw new IllegalArgumentException("Unsupported PEM object type");
	        }
		        
		} catch (IOException | OperatorCreationException | PKCSException e) {
			throw new RuntimeException(e);
		}
        
    }
	
	/**
	 * Parses every PEM block in file order, so the leaf certificate must come first to form a
	 * valid chain for setKeyEntry. Input with no blocks yields an empty array. A block that is not
	 * a certificate fails with CertificateException.
	 */
	private static X509Certificate[] getCertificateChainFromPEM(Reader certReader) {
		CertificateFactory certificateFactory=null;
		try {
			 certificateFactory = FIPSHandler.getCertificateFactory();
			PemReader pemReader = new PemReader(certReader);
			X509Certificate[] certificates=new X509Certificate[0];
            while (true) {
                PemObject pemObject = pemReader.readPemObject();
                if (pemObject == null) {
                    break; // No more certificates
                }
                byte[] certBytes = pemObject.getContent();
                X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certBytes));
                // The array grows by one for each block, so three certificates give three copies
                // of lengths 1, 2 and 3.
                certificates=Arrays.copyOf(certificates, certificates.length+1);
                certificates[certificates.length-1]=certificate;
            }
            pemReader.close();
            return certificates;
		} catch (CertificateException | IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Merges new key store into existing key store.
	 * 
	 * @param existingKeyStore Target key store
	 * @param existingKeyStorePassword Target key store password
	 * @param newKeyStore Source key store
	 * @param newKeyStorePassword Source key store password
	 */
    public static void mergeKeyStore(KeyStore existingKeyStore,char[] existingKeyStorePassword, KeyStore newKeyStore,char[] newKeyStorePassword) {
		// Copies every entry of newKeyStore into existingKeyStore under the same alias, so an
		// existing entry with that alias is overwritten. Key entries are re-protected with
		// existingKeyStorePassword.
		try {
	    	Enumeration<String> aliasEnumeration=newKeyStore.aliases();
	    	while(aliasEnumeration.hasMoreElements()) {
	    		String alias=aliasEnumeration.nextElement();
	    		if(newKeyStore.isKeyEntry(alias)) {
	    			// Every key entry in newKeyStore must be recoverable with newKeyStorePassword,
	    			// or the merge stops with entries copied up to that point.
	    			Key key=newKeyStore.getKey(alias, newKeyStorePassword);
	    			Certificate[] certificateChain=newKeyStore.getCertificateChain(alias);
	    			existingKeyStore.setKeyEntry(alias, key, existingKeyStorePassword, certificateChain) ;
	    		}else {
	    			Certificate certificate=newKeyStore.getCertificate(alias);
	    			existingKeyStore.setCertificateEntry(alias, certificate);
	    		}
	    	}
		} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	    	
    }

	
}
