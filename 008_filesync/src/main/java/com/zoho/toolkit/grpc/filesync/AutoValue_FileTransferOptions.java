/*
 * Holds the four transfer settings in final fields and supplies a builder that collects them
 * through fluent setters, each of which rejects null with a NullPointerException. build() refuses
 * to create the value until all four are set, and names every missing one in a single
 * IllegalStateException. FileTransferOptions.builder() presets all four, so when a builder is
 * obtained that way build() does not reach the missing-property branch. The protected
 * requiredResults() getter on the builder lets the abstract builder's addRequiredResults add to
 * the set already stored.
 */
package com.zoho.toolkit.grpc.filesync;

import com.zoho.toolkit.grpc.filesync.constants.TransferOption;

import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

final class AutoValue_FileTransferOptions extends FileTransferOptions {

  private final Predicate<String> excludeFileFilter;

  private final BiConsumer<String, Exception> errorHandler;

  private final TransferOption transferOption;

  private final Set<FileTransferResult.Results> requiredResults;

  /**
   * Private, so build() is the only caller, and it has already checked that every argument is
   * non-null.
   */
  private AutoValue_FileTransferOptions(
      Predicate<String> excludeFileFilter,
      BiConsumer<String, Exception> errorHandler,
      TransferOption transferOption,
      Set<FileTransferResult.Results> requiredResults) {
    this.excludeFileFilter = excludeFileFilter;
    this.errorHandler = errorHandler;
    this.transferOption = transferOption;
    this.requiredResults = requiredResults;
  }

  @Override
  public Predicate<String> excludeFileFilter() {
    return excludeFileFilter;
  }

  @Override
  public BiConsumer<String, Exception> errorHandler() {
    return errorHandler;
  }

  @Override
  public TransferOption transferOption() {
    return transferOption;
  }

  @Override
  public Set<FileTransferResult.Results> requiredResults() {
    return requiredResults;
  }

  static final class Builder extends FileTransferOptions.Builder {
    private Predicate<String> excludeFileFilter;
    private BiConsumer<String, Exception> errorHandler;
    private TransferOption transferOption;
    private Set<FileTransferResult.Results> requiredResults;
    Builder() {
    }
    /**
     * Once any setter has stored a value, that property cannot return to null, because every
     * setter rejects null.
     */
    @Override
    public FileTransferOptions.Builder excludeFileFilter(Predicate<String> excludeFileFilter) {
      if (excludeFileFilter == null) {
        throw new NullPointerException("Null excludeFileFilter");
      }
      this.excludeFileFilter = excludeFileFilter;
      return this;
    }
    @Override
    public FileTransferOptions.Builder errorHandler(BiConsumer<String, Exception> errorHandler) {
      if (errorHandler == null) {
        throw new NullPointerException("Null errorHandler");
      }
      this.errorHandler = errorHandler;
      return this;
    }
    @Override
    public FileTransferOptions.Builder transferOption(TransferOption transferOption) {
      if (transferOption == null) {
        throw new NullPointerException("Null transferOption");
      }
      this.transferOption = transferOption;
      return this;
    }
    @Override
    public FileTransferOptions.Builder requiredResults(Set<FileTransferResult.Results> requiredResults) {
      if (requiredResults == null) {
        throw new NullPointerException("Null requiredResults");
      }
      this.requiredResults = requiredResults;
      return this;
    }
    @Override
    protected Set<FileTransferResult.Results> requiredResults() {
      if (requiredResults == null) {
        throw new IllegalStateException("Property \"requiredResults\" has not been set");
      }
      return requiredResults;
    }
    @Override
    public FileTransferOptions build() {
      // Every property is checked before anything is built, so one failure reports all gaps
      // together rather than only the first.
      if (this.excludeFileFilter == null
          || this.errorHandler == null
          || this.transferOption == null
          || this.requiredResults == null) {
        // Each name is appended with a leading space, so if only errorHandler and requiredResults
        // are unset the message reads "Missing required properties: errorHandler requiredResults".
        StringBuilder missing = new StringBuilder();
        if (this.excludeFileFilter == null) {
          missing.append(" excludeFileFilter");
        }
        if (this.errorHandler == null) {
          missing.append(" errorHandler");
        }
        if (this.transferOption == null) {
          missing.append(" transferOption");
        }
        if (this.requiredResults == null) {
          missing.append(" requiredResults");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FileTransferOptions(
          this.excludeFileFilter,
          this.errorHandler,
          this.transferOption,
          this.requiredResults);
    }
  }

}
