/*
 * Immutable settings for creating a certificate, built through an AutoValue builder that starts
 * from defaults and checks the combination of values in build().
 */
package com.zoho.toolkit.cert;

import com.google.auto.value.AutoValue;

import java.time.Duration;
import java.time.LocalDate;

@AutoValue
public abstract class Options {

    public abstract Subject subject();

    public abstract int keySize();

    public abstract LocalDate validateStart();

    public abstract Duration expireAfter();

    public abstract boolean isCA();

    public abstract boolean isRootCA();

    public abstract Builder toBuilder();

    public static Builder builder() {
        // The defaults are a 2048-bit key, not a CA, valid from the day builder() is called and
        // for 365 days; subject has no default, so autoBuild fails when it is never set.
        return new AutoValue_Options.Builder().keySize(2048).isCA(false).isRootCA(false).validateStart(LocalDate.now())
                .expireAfter(Duration.ofDays(365));
    }

    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder subject(Subject subject);

        public abstract Builder keySize(int keySize);

        public abstract Builder validateStart(LocalDate validateStart);

        public abstract Builder expireAfter(Duration expireAfter);

        public Builder isCA() {
            return isCA(true);
        }

        public abstract Builder isCA(boolean isCA);

        public Builder isRootCA() {
            // This also sets isCA so that the root-CA check in build() passes; isRootCA(true)
            // alone leaves isCA false, and build() rejects that.
            return isRootCA(true).isCA(true);
        }

        public abstract Builder isRootCA(boolean isRootCA);

        abstract Options autoBuild();

        /**
         * Validation runs on the finished value, so it sees the last value set for each property
         * whatever the call order.
         */
        public final Options build() {
            var options = autoBuild();
            if (options.isRootCA()) {
                if (options.isCA() == false) {
                    throw new IllegalArgumentException(
                            "[isRootCA] is set to [true] but [isCA] is set to [false], but should be [true]");
                }
                var subject = options.subject();
                if (subject.alternativeNames().isEmpty() == false) {
                    throw new IllegalArgumentException(
                            "When [isRootCA] is set to [true] alternative IPs or Names should not be set");
                }
            }
            // This applies to every certificate; for example keySize(1024) throws, while 2048
            // passes.
            if (options.keySize() < 2048) {
                throw new IllegalArgumentException("Key size should be greater than or equal to 2048");
            }
            return options;
        }
    }

}
