/*
 * Immutable value holder for certificate Options. It supplies the abstract accessors from final
 * fields, with value-based equals and hashCode and a Builder. The Builder rejects null for
 * subject, validateStart and expireAfter as they are set. Because primitives have no null to
 * signal absence, it tracks whether keySize, isCA and isRootCA were set in a bit mask. autoBuild
 * checks all six properties and throws one IllegalStateException naming each missing one.
 * toBuilder copies an instance into a builder with every bit set, so it can be changed and
 * rebuilt.
 */
package com.zoho.toolkit.cert;

import java.time.Duration;
import java.time.LocalDate;

final class AutoValue_Options extends Options {

  private final Subject subject;

  private final int keySize;

  private final LocalDate validateStart;

  private final Duration expireAfter;

  private final boolean isCA;

  private final boolean isRootCA;

  /**
   * Private: instances come only from Builder.autoBuild, which has already ensured the three
   * object fields are non-null.
   */
  private AutoValue_Options(
      Subject subject,
      int keySize,
      LocalDate validateStart,
      Duration expireAfter,
      boolean isCA,
      boolean isRootCA) {
    this.subject = subject;
    this.keySize = keySize;
    this.validateStart = validateStart;
    this.expireAfter = expireAfter;
    this.isCA = isCA;
    this.isRootCA = isRootCA;
  }

  @Override
  public Subject subject() {
    return subject;
  }

  @Override
  public int keySize() {
    return keySize;
  }

  @Override
  public LocalDate validateStart() {
    return validateStart;
  }

  @Override
  public Duration expireAfter() {
    return expireAfter;
  }

  @Override
  public boolean isCA() {
    return isCA;
  }

  @Override
  public boolean isRootCA() {
    return isRootCA;
  }

  @Override
  public String toString() {
    return "Options{"
        + "subject=" + subject + ", "
        + "keySize=" + keySize + ", "
        + "validateStart=" + validateStart + ", "
        + "expireAfter=" + expireAfter + ", "
        + "isCA=" + isCA + ", "
        + "isRootCA=" + isRootCA
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Options) {
      Options that = (Options) o;
      // Works against any Options through its accessors. The fields are dereferenced without null
      // checks because construction guarantees they are set.
      return this.subject.equals(that.subject())
          && this.keySize == that.keySize()
          && this.validateStart.equals(that.validateStart())
          && this.expireAfter.equals(that.expireAfter())
          && this.isCA == that.isCA()
          && this.isRootCA == that.isRootCA();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then XOR-ing, so field order affects
    // the hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= subject.hashCode();
    h$ *= 1000003;
    h$ ^= keySize;
    h$ *= 1000003;
    h$ ^= validateStart.hashCode();
    h$ *= 1000003;
    h$ ^= expireAfter.hashCode();
    h$ *= 1000003;
    // Booleans contribute 1231 or 1237, the same values as Boolean.hashCode.
    h$ ^= isCA ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isRootCA ? 1231 : 1237;
    return h$;
  }

  @Override
  public Options.Builder toBuilder() {
    return new AutoValue_Options.Builder(this);
  }

  static final class Builder extends Options.Builder {
    private Subject subject;
    private int keySize;
    private LocalDate validateStart;
    private Duration expireAfter;
    private boolean isCA;
    private boolean isRootCA;
    /**
     * Bit mask for the primitives: 1 means keySize was set, 2 isCA, 4 isRootCA, and 7 means all
     * three.
     */
    private byte set$0;
    Builder() {
    }
    Builder(Options source) {
      this.subject = source.subject();
      this.keySize = source.keySize();
      this.validateStart = source.validateStart();
      this.expireAfter = source.expireAfter();
      this.isCA = source.isCA();
      this.isRootCA = source.isRootCA();
      // The source instance has every value, so all three bits are set at once.
      set$0 = (byte) 7;
    }
    @Override
    public Options.Builder subject(Subject subject) {
      // Null is refused here, so in autoBuild a null object field can only mean it was never set.
      if (subject == null) {
        throw new NullPointerException("Null subject");
      }
      this.subject = subject;
      return this;
    }
    @Override
    public Options.Builder keySize(int keySize) {
      this.keySize = keySize;
      set$0 |= (byte) 1;
      return this;
    }
    @Override
    public Options.Builder validateStart(LocalDate validateStart) {
      if (validateStart == null) {
        throw new NullPointerException("Null validateStart");
      }
      this.validateStart = validateStart;
      return this;
    }
    @Override
    public Options.Builder expireAfter(Duration expireAfter) {
      if (expireAfter == null) {
        throw new NullPointerException("Null expireAfter");
      }
      this.expireAfter = expireAfter;
      return this;
    }
    @Override
    public Options.Builder isCA(boolean isCA) {
      this.isCA = isCA;
      set$0 |= (byte) 2;
      return this;
    }
    @Override
    public Options.Builder isRootCA(boolean isRootCA) {
      this.isRootCA = isRootCA;
      set$0 |= (byte) 4;
      return this;
    }
    @Override
    Options autoBuild() {
      // Example: a builder given subject, keySize, validateStart and expireAfter only has set$0 ==
      // 1, so this throws "Missing required properties: isCA isRootCA".
      if (set$0 != 7
          || this.subject == null
          || this.validateStart == null
          || this.expireAfter == null) {
        StringBuilder missing = new StringBuilder();
        if (this.subject == null) {
          missing.append(" subject");
        }
        // Each missing name is appended with a leading space, which separates it from the colon
        // and from the name before it.
        if ((set$0 & 1) == 0) {
          missing.append(" keySize");
        }
        if (this.validateStart == null) {
          missing.append(" validateStart");
        }
        if (this.expireAfter == null) {
          missing.append(" expireAfter");
        }
        if ((set$0 & 2) == 0) {
          missing.append(" isCA");
        }
        if ((set$0 & 4) == 0) {
          missing.append(" isRootCA");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Options(
          this.subject,
          this.keySize,
          this.validateStart,
          this.expireAfter,
          this.isCA,
          this.isRootCA);
    }
  }

}
