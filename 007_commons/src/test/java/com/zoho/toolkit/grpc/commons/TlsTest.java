/*
 * Checks mutual TLS between a Netty gRPC server and channels built from KeyCredential and
 * TrustCredential, using certificates minted at test time with Bouncy Castle. Cert.issue makes an
 * EC key pair with either a self-signed CA certificate or a leaf signed by another Cert, and the
 * PEM helpers turn these into credentials. The test swaps the server's key to one under a second
 * CA while the server keeps running. It then shows that a client fails until its own trust
 * credential is switched in place to that CA. Managers are closed after the test so names and
 * ports are freed.
 */
package com.zoho.toolkit.grpc.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zoho.toolkit.cert.PemUtil;
import com.zoho.toolkit.grpc.commons.client.GrpcChannel;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelConfig;
import com.zoho.toolkit.grpc.commons.client.GrpcChannelManager;
import com.zoho.toolkit.grpc.commons.security.KeyCredential;
import com.zoho.toolkit.grpc.commons.security.TrustCredential;
import com.zoho.toolkit.grpc.commons.server.GrpcServerConfig;
import com.zoho.toolkit.grpc.commons.server.GrpcServerManager;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthCheckResponse.ServingStatus;
import io.grpc.health.v1.HealthGrpc;
import io.grpc.protobuf.services.HealthStatusManager;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TlsTest {

    /** A key pair with a certificate for it, issued by {@code issuer} (self-signed when null). */
    record Cert(KeyPair keys, X509Certificate cert) {
        /**
         * Makes a 256-bit EC key and a certificate valid from one minute ago to one hour ahead, so
         * small clock differences don't reject it; the serial number is the current time in
         * milliseconds.
         */
        static Cert issue(String cn, Cert issuer) throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair keys = generator.generateKeyPair();
            X500Name subject = new X500Name("CN=" + cn);
            long now = System.currentTimeMillis();
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                    issuer == null ? subject : new X500Name(issuer.cert.getSubjectX500Principal().getName()),
                    BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 3_600_000), subject, keys.getPublic());
            // A null issuer makes a CA: issuer equals subject, a critical basicConstraints
            // extension marks it as a CA, and it is signed with its own key.
            if (issuer == null) {
                builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            } else {
                builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            }
            KeyPair signer = issuer == null ? keys : issuer.keys;
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(signer.getPrivate())));
            return new Cert(keys, cert);
        }

        /**
         * PEM text of the certificate as bytes, the form both fromPEM factories take in this test.
         */
        byte[] certPem() {
            return PemUtil.getCertificateContent(cert).getBytes();
        }

        /**
         * Pairs this certificate's PEM with its private key's PEM under the given alias.
         */
        KeyCredential key(String alias) {
            return KeyCredential.fromPEM(alias, certPem(), PemUtil.getPrivateKeyContent(keys.getPrivate()).getBytes());
        }
    }

    @AfterEach
    void closeAll() {
        GrpcChannelManager.defaultInstance().close();
        GrpcServerManager.defaultInstance().close();
    }

    /**
     * Registers a Netty channel to loopback at the given port; a null key means the client
     * presents no certificate.
     */
    static GrpcChannel channel(String name, int port, KeyCredential key, TrustCredential trust) {
        return GrpcChannelManager.defaultInstance().createChannel(name, GrpcChannelConfig.builder()
                .hostAddress("127.0.0.1").port(port).keyCredential(key).trustCredential(trust).build()).createChannel();
    }

    static ServingStatus check(GrpcChannel channel) {
        // The five-second deadline keeps a call that cannot connect from hanging the test.
        return channel.newStub(HealthGrpc::newBlockingStub).withDeadlineAfter(5, TimeUnit.SECONDS).check(HealthCheckRequest.getDefaultInstance()).getStatus();
    }

    static void assertUnavailable(GrpcChannel channel) {
        // Handshake failures reach the caller as UNAVAILABLE.
        assertEquals(Status.Code.UNAVAILABLE, assertThrows(StatusRuntimeException.class, () -> check(channel)).getStatus().getCode());
    }

    @Test
    void mutualTlsWithServerKeySwappedToSecondCaWithoutRestart() throws Exception {
        Cert ca1 = Cert.issue("ca1", null);
        Cert ca2 = Cert.issue("ca2", null);
        Cert client = Cert.issue("client", ca1);
        KeyCredential serverKey = Cert.issue("server1", ca1).key("server");

        // The server presents server1 from ca1 and trusts only ca1 for client certificates; port 0
        // picks a free port, read back after start.
        int port = GrpcServerManager.defaultInstance().createServer("tls", GrpcServerConfig.builder().port(0)
                .keyCredential(serverKey).trustCredential(TrustCredential.fromPEM("ca1", ca1.certPem()))
                .addBindableServices(new HealthStatusManager().getHealthService()).build())
                .startServer().server().getPort();

        // Baseline: a ca1 client certificate plus trust in ca1 succeeds.
        assertEquals(ServingStatus.SERVING, check(channel("mtls", port, client.key("client"), TrustCredential.fromPEM("ca1", ca1.certPem()))));
        // The server asks for a client certificate once it has a trust credential.
        GrpcChannel noClientCert = channel("noClientCert", port, null, TrustCredential.fromPEM("ca1", ca1.certPem()));
        assertUnavailable(noClientCert);

        // Replaces the key inside the same credential object the server was built with, without a
        // restart; from now on the server presents a ca2 certificate.
        serverKey.swapKeyCredential(Cert.issue("server2", ca2).key("server"));
        TrustCredential clientTrust = TrustCredential.fromPEM("ca1", ca1.certPem());
        GrpcChannel swapped = channel("swapped", port, client.key("client"), clientTrust);
        // A client that still trusts only ca1 rejects the new server certificate.
        assertUnavailable(swapped);

        // Updates the trust of the credential this open channel was built with, so the existing
        // channel can accept ca2 without being recreated.
        clientTrust.setTrustFromPEM("ca2", ca2.certPem());
        // The failed handshake leaves the channel in reconnect backoff; resetting it and using
        // wait-for-ready lets the next call reconnect at once with the new trust instead of
        // failing fast.
        swapped.channel().resetConnectBackoff();
        assertEquals(ServingStatus.SERVING, swapped.newStub(HealthGrpc::newBlockingStub).withWaitForReady()
                .withDeadlineAfter(5, TimeUnit.SECONDS).check(HealthCheckRequest.getDefaultInstance()).getStatus());
    }
}
