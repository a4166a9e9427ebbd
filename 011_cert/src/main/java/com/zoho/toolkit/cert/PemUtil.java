/*
 * Converts between JCA certificate and private-key objects and PEM text held in strings, streams
 * and files, using Bouncy Castle for PEM encoding and key decoding and the provider and
 * certificate factory from FIPSHandler. Every write path funnels into one private routine that
 * wraps the target writer in a PEM writer. Reads go either through the certificate factory or
 * through a PEM parser followed by a key converter. Private keys are written as PKCS#8, either
 * plain or password-encrypted, and read back only in those two forms. Checked I/O failures surface
 * as UncheckedIOException and crypto failures as RuntimeException.
 */
package com.zoho.toolkit.cert;

import com.zoho.toolkit.cert.internal.FIPSHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import lombok.NonNull;
import lombok.experimental.UtilityClass;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.jcajce.JcaPKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

@UtilityClass
public class PemUtil {
    /**
     * Resolved once when the class loads and shared by the encryptor, decryptor and key converters
     * below.
     */
    private static final Provider PROVIDER = FIPSHandler.getProvider();

    /**
     * Delegates to the list overload, so an empty argument list yields an empty string.
     */
    public static String getCertificatesContent(@NonNull X509Certificate... certificates) {
        return getCertificatesContent(Arrays.asList(certificates));
    }

    /**
     * Each certificate goes through its own writePEMContent call, which closes the StringWriter;
     * the blocks still accumulate in order because closing a StringWriter has no effect.
     */
    public static String getCertificatesContent(@NonNull List<X509Certificate> certificates) {
        try(var writer = new StringWriter()){
            for (X509Certificate certificate : certificates) {
                writePEMContent(writer, certificate);
            }
            return writer.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getCertificateContent(@NonNull X509Certificate certificate) {
        try(var writer = new StringWriter()){
            writePEMContent(writer, certificate);
            return writer.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeCertificate(@NonNull Path certificateFile, @NonNull X509Certificate certificate) {
        try (var bufferedWriter = Files.newBufferedWriter(certificateFile)) {
            writePEMContent(bufferedWriter, certificate);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * toArray yields an Object[] that fills the varargs parameter directly, so all certificates go
     * through one PEM writer into the file, in list order.
     */
    public static void writeCertificates(@NonNull Path certificateFile, @NonNull List<X509Certificate> certificates) {
        try (var bufferedWriter = Files.newBufferedWriter(certificateFile)) {
            writePEMContent(bufferedWriter, certificates.toArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes an unencrypted PKCS#8 PEM block, creating or overwriting the file with the default
     * buffered-writer open options.
     */
    public static void writePrivateKey(@NonNull Path keyFile, @NonNull PrivateKey privateKey) {
        try(var writer = Files.newBufferedWriter(keyFile)) {
            writePrivateKeyContentAsPEM(privateKey, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

	public static String getPrivateKeyContent(@NonNull PrivateKey privateKey) {
		try(var writer = new StringWriter()) {
			writePrivateKeyContentAsPEM(privateKey, writer);
			return writer.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void writePrivateKeyContentAsPEM(PrivateKey privateKey, Writer writer) throws
																						  IOException {
		// A null encryptor makes the generator emit an unencrypted PKCS#8 object, which is written
		// as a plain PRIVATE KEY block.
		var generator = new JcaPKCS8Generator(privateKey, null);
		var pemObject = generator.generate();
		writePEMContent(writer, pemObject);
	}

    public static void writePrivateKey(@NonNull Path keyFile, @NonNull PrivateKey privateKey, @NonNull char[] password) {
        try(var writer = Files.newBufferedWriter(keyFile)) {
            writePrivateKeyContentAsPEM(privateKey, writer, password);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

	public static String getPrivateKeyContent(@NonNull PrivateKey privateKey, @NonNull char[] password) {
		try(var writer = new StringWriter()) {
			writePrivateKeyContentAsPEM(privateKey, writer, password);
			return writer.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void writePrivateKeyContentAsPEM(PrivateKey privateKey, Writer writer, char[] password) throws
																										  IOException {
		try {
			// Builds a password-based AES-256-CBC encryptor on the shared provider; the result is
			// an encrypted PKCS#8 structure that the password overloads of getPrivateKey read
			// back.
			var outputEncryptor = new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
					.setProvider(PROVIDER).build(password);
			var privateKeyInfo = new JcaPKCS8EncryptedPrivateKeyInfoBuilder(privateKey).build(outputEncryptor);
			writePEMContent(writer, privateKeyInfo);
		} catch (OperatorCreationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Wraps the caller's writer in a fresh PEM writer and closes it at the end; since closing a
	 * buffered writer closes the writer it wraps, the caller's writer is closed too, which is why
	 * the file writers pass every object in a single call.
	 */
	private static void writePEMContent(Writer writer, Collection<Object> objects) {
		try (var jcaPEMWriter = new JcaPEMWriter(writer)) {
			for (Object object : objects) {
				jcaPEMWriter.writeObject(object);
			}
			jcaPEMWriter.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

    /**
     * Spreads the varargs into a list; an Object[] passed alone is taken as the whole varargs
     * array, not as one element.
     */
    private static void writePEMContent(Writer writer, Object... obj) {
		writePEMContent(writer, Arrays.asList(obj));
    }

    public static X509Certificate getX509Certificate(@NonNull Path certificatePath) {
        try (var is = Files.newInputStream(certificatePath)) {
            return getX509Certificate(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static X509Certificate getX509Certificate(@NonNull String content) {
        // The string is encoded as UTF-8 bytes so the factory can read it as a stream.
        try (InputStream is = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))) {
            return getX509Certificate(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * generateCertificate reads a single certificate, so any further certificates in the stream
     * are left unread.
     */
    public static X509Certificate getX509Certificate(@NonNull InputStream is) {
        try {
            var factory = FIPSHandler.getCertificateFactory();
            return (X509Certificate) factory.generateCertificate(is);
        } catch (CertificateException e) {
            throw new RuntimeException(e);
        }
    }

    public static List<X509Certificate> getX509Certificates(@NonNull Path certificatePath) {
        try (var is = Files.newInputStream(certificatePath)) {
            return getX509Certificates(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<X509Certificate> getX509Certificates(@NonNull String content) {
        try (InputStream is = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))) {
            return getX509Certificates(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<X509Certificate> getX509Certificates(@NonNull InputStream is) {
        try {
            var factory = FIPSHandler.getCertificateFactory();
            return (List<X509Certificate>) factory.generateCertificates(is);
        } catch (CertificateException e) {
            throw new RuntimeException(e);
        }
    }

    public static PrivateKey getPrivateKey(@NonNull byte[] privateKeyContent){
        // InputStreamReader without a charset decodes the bytes with the platform default charset.
        var inputStreamReader = new InputStreamReader(new ByteArrayInputStream(privateKeyContent));
        try {
            return getPrivateKey(inputStreamReader);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static PrivateKey getPrivateKey(@NonNull String content){
        try(var reader = new StringReader(content)){
            return getPrivateKey(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static PrivateKey getPrivateKey(@NonNull byte[] privateKeyContent, @NonNull char[] password) {
        var inputStreamReader = new InputStreamReader(new ByteArrayInputStream(privateKeyContent));
        try {
            return getPrivateKey(inputStreamReader, password);
        } catch (IOException | PKCSException e) {
            throw new RuntimeException(e);
        }
    }

    public static PrivateKey getPrivateKey(@NonNull String content, @NonNull char[] password){
        try (var reader = new StringReader(content)) {
            return getPrivateKey(reader, password);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }catch (PKCSException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the first PEM object is read, and it must be an encrypted PKCS#8 block; an unencrypted
     * key is rejected with IllegalArgumentException rather than returned, so callers must pick the
     * overload that matches the content.
     */
    private static PrivateKey getPrivateKey(Reader reader, char[] password) throws IOException, PKCSException {
        PEMParser pemParser = new PEMParser(reader);
        Object object = pemParser.readObject();

        if(object instanceof PKCS8EncryptedPrivateKeyInfo){
            InputDecryptorProvider pkcs8Prov = new JcePKCSPBEInputDecryptorProviderBuilder()
                    .setProvider(PROVIDER).
                    build(password);
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider(PROVIDER);
            return converter.getPrivateKey(((PKCS8EncryptedPrivateKeyInfo) object).decryptPrivateKeyInfo(pkcs8Prov));
        } else {
            throw new IllegalArgumentException("Unknown PEM Class " + object.getClass());
        }
    }

    /**
     * Mirror of the password variant: it accepts only an unencrypted PKCS#8 PrivateKeyInfo, so a
     * block parsed into any other object, including an encrypted key, raises
     * IllegalArgumentException.
     */
    private static PrivateKey getPrivateKey(Reader reader) throws IOException {
        PEMParser pemParser = new PEMParser(reader);
        Object object = pemParser.readObject();

        JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider(PROVIDER);
        if(object instanceof PrivateKeyInfo){
            return converter.getPrivateKey(((PrivateKeyInfo) object));
        } else {
            throw new IllegalArgumentException("Unknown PEM Class " + object.getClass());
        }
    }

    public static byte[] mergeCertificates(@NonNull byte[]... certificates) {
        return mergeCertificates(Arrays.asList(certificates));
    }

    public static byte[] mergeCertificates(@NonNull List<byte[]> certificates) {
        // Sizes the output as the sum of the input lengths (for example, inputs of 1200 and 900
        // bytes give a 2100-byte array), then copies the inputs back to back with no separator
        // between them.
        int totalLength = certificates.stream()
                .map(certByte -> certByte.length)
                .mapToInt(Integer::intValue)
                .sum();
        byte[] res = new byte[totalLength];
        ByteBuffer resWrap = ByteBuffer.wrap(res);
        for (byte[] aByte : certificates) {
            resWrap.put(aByte);
        }
        // The buffer wraps res, so array() returns that same, now filled, array.
        return resWrap.array();
    }

    /**
     * Unlike the byte[] variant, this one writes a newline after each file, so two inputs yield
     * their contents plus two newline bytes; an existing output file is truncated first.
     */
    public static void mergeCertificates(@NonNull Path newPemFile, @NonNull List<Path> certificates) {
        try(var os = Files.newOutputStream(newPemFile, StandardOpenOption.WRITE, StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING)) {
            for (Path certificate : certificates) {
                var bytes = Files.readAllBytes(certificate);
                os.write(bytes);
                os.write('\n');
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The certificate always goes to the certificate path; the key is written plain when no
     * password is set and as AES-encrypted PKCS#8 otherwise.
     */
    public static void writeKeyInfo(@NonNull KeyInfo keyPair, @NonNull KeyFileInfo keyFileInfo) {
        writeCertificate(keyFileInfo.certificate(), keyPair.certificate());
        if(keyFileInfo.privateKeyPassword() == null) {
            writePrivateKey(keyFileInfo.privateKey(), keyPair.privateKey());
        } else {
            writePrivateKey(keyFileInfo.privateKey(), keyPair.privateKey(), keyFileInfo.privateKeyPassword().toCharArray());
        }
    }
}
