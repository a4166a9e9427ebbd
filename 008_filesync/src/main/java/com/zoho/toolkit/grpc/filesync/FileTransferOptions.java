/*
 * Describes how a transfer behaves: which relative file names to leave out, what to do when a file
 * fails, which TransferOption to use and which result lists to collect. builder() presets every
 * property, so build() succeeds without any setter: COPY, a handler that throws, an empty HashSet
 * of results and a filter that excludes nothing.
 */
package com.zoho.toolkit.grpc.filesync;

import com.google.auto.value.AutoValue;
import com.zoho.toolkit.grpc.filesync.constants.TransferOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import lombok.ToString;

import org.apache.commons.io.FilenameUtils;

@AutoValue
@ToString
public abstract class FileTransferOptions {

	public static Builder builder() {
		// The preset set is a mutable HashSet because addRequiredResults adds to it in place.
		return new AutoValue_FileTransferOptions.Builder()
				.transferOption(TransferOption.COPY)
				.errorHandler(FileTransferOptions::defaultErrorHandler)
				.requiredResults(new HashSet<>())
				.excludeFileFilter(relativeFile -> false);
	}

	/**
	 * Throwing here makes FileTransferImpl record the failure and end the transfer with a
	 * RuntimeException once all stages have finished.
	 */
	public static void defaultErrorHandler(String relativeFile, Exception exception) {
		throw new RuntimeException("Error while transferring file: " + relativeFile, exception);
	}

	public abstract Predicate<String> excludeFileFilter();

	public abstract BiConsumer<String, Exception> errorHandler();

	public abstract TransferOption transferOption();

	public abstract Set<FileTransferResult.Results> requiredResults();


	@AutoValue.Builder
	public abstract static class Builder {

		public abstract Builder excludeFileFilter(Predicate<String> excludeFileFilter);

		public Builder excludeFileFilter(String... excludePatterns) {
			return excludeFileFilter(Arrays.asList(excludePatterns));
		}

		public Builder excludeFileFilter(List<String> excludePatterns) {
			return excludeFileFilter(relativeFile ->
					excludePatterns.stream().anyMatch(pattern -> FilenameUtils.wildcardMatch(relativeFile, pattern))
			);
		}

		public abstract Builder errorHandler(BiConsumer<String, Exception> errorHandler);

		public abstract Builder transferOption(TransferOption transferOption);

		protected abstract Set<FileTransferResult.Results> requiredResults();

		/**
		 * Adds to the set currently stored, so a set given to requiredResults must accept
		 * additions before this is called.
		 */
		public Builder addRequiredResults(FileTransferResult.Results... requiredResults) {
			requiredResults().addAll(Arrays.asList(requiredResults));
			return this;
		}

		public abstract Builder requiredResults(Set<FileTransferResult.Results> requiredResults);

		public abstract FileTransferOptions build();
	}
}
