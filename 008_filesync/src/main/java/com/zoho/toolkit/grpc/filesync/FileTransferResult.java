/*
 * Reports what a transfer did as five optional lists of relative names plus an overall SUCCESS or
 * FAILED outcome. Only the lists named in the Results passed to builder() are allocated; additions
 * to the others are dropped silently, and their getters throw IllegalStateException instead of
 * returning an empty list, so a caller must request every list it reads. build() wraps each
 * allocated list in an unmodifiable view. Equality and toString read the fields directly, so
 * unrequested lists compare as null rather than throwing.
 */
package com.zoho.toolkit.grpc.filesync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;

@EqualsAndHashCode(doNotUseGetters = true)
@ToString(doNotUseGetters = true)
@AllArgsConstructor(access = AccessLevel.PROTECTED)
public final class FileTransferResult {

	public enum Results {
		TRANSFERRED_FILES, DELETED_FILES, SKIPPED_FILES, EXCLUDED_FILES, FAILED_FILES
	}


	public enum TransferredResult {SUCCESS, FAILED}

	public static Builder builder(Results... requiredResults) {
		return new Builder(requiredResults);
	}

	private List<String> transferredFiles;

	private List<String> deletedFiles;

	private List<String> skippedFiles;

	private List<String> excludedFiles;

	private List<String> failedFiles;

	/**
	 * Fluent accessor, so it is read as transferredResult() rather than through a get-prefixed
	 * name.
	 */
	@Getter
	@Accessors(fluent = true)
	private TransferredResult transferredResult;

	/**
	 * A null list means the list was never requested, while an empty list means it was requested
	 * and nothing landed in it.
	 */
	public List<String> getTransferredFiles() {
		if (transferredFiles == null) {
			throw new IllegalStateException("Transferred files not requested");
		}
		return transferredFiles;
	}

	public List<String> getDeletedFiles() {
		if (deletedFiles == null) {
			throw new IllegalStateException("Deleted files not requested");
		}
		return deletedFiles;
	}

	public List<String> getSkippedFiles() {
		if (skippedFiles == null) {
			throw new IllegalStateException("Skipped files not requested");
		}
		return skippedFiles;
	}

	public List<String> getExcludedFiles() {
		if (excludedFiles == null) {
			throw new IllegalStateException("Excluded files not requested");
		}
		return excludedFiles;
	}

	public List<String> getFailedFiles() {
		if (failedFiles == null) {
			throw new IllegalStateException("Failed files not requested");
		}
		return failedFiles;
	}

	@SuppressWarnings("ConstantConditions")
	public static class Builder {
		private List<String> transferredFiles = null;
		private List<String> deletedFiles = null;
		private List<String> skippedFiles = null;
		private List<String> excludedFiles = null;
		private List<String> failedFiles = null;

		/**
		 * Stays SUCCESS unless some caller explicitly sets FAILED; nothing in this builder derives
		 * the outcome from the failed list.
		 */
		private TransferredResult transferredResult = TransferredResult.SUCCESS;

		/**
		 * An empty array leaves all five lists null; a repeated value just allocates a fresh empty
		 * list again before any names are added.
		 */
		protected Builder(Results[] requiredResults) {
			for (Results result : requiredResults) {
				switch (result) {
					case TRANSFERRED_FILES:
						transferredFiles = new ArrayList<>();
						break;
					case DELETED_FILES:
						deletedFiles = new ArrayList<>();
						break;
					case SKIPPED_FILES:
						skippedFiles = new ArrayList<>();
						break;
					case EXCLUDED_FILES:
						excludedFiles = new ArrayList<>();
						break;
					case FAILED_FILES:
						failedFiles = new ArrayList<>();
						break;
				}
			}
		}

		public Builder transferredFile(@NonNull String transferredFile) {
			if (transferredFiles != null) {
				transferredFiles.add(transferredFile);
			}
			return this;
		}

		/**
		 * Takes several names at once and adds them in the given order.
		 */
		public Builder deletedFile(@NonNull String... deletedFile) {
			if (deletedFiles != null) {
				deletedFiles.addAll(Arrays.asList(deletedFile));
			}
			return this;
		}

		public Builder skippedFile(@NonNull String skippedFile) {
			if (skippedFiles != null) {
				skippedFiles.add(skippedFile);
			}
			return this;
		}

		/**
		 * Adds one name despite the plural method name.
		 */
		public Builder excludedFiles(@NonNull String excludedFile) {
			if (excludedFiles != null) {
				excludedFiles.add(excludedFile);
			}
			return this;
		}

		public Builder failedFile(@NonNull String failedFile) {
			if (failedFiles != null) {
				failedFiles.add(failedFile);
			}
			return this;
		}

		public Builder transferredResult(@NonNull TransferredResult transferredResult) {
			this.transferredResult = transferredResult;
			return this;
		}

		/**
		 * The builder's own fields are replaced by the unmodifiable views, so after build() any
		 * add call for a requested list throws UnsupportedOperationException; use one builder per
		 * result.
		 */
		public FileTransferResult build() {
			transferredFiles = getUnModifiableList(transferredFiles);
			deletedFiles = getUnModifiableList(deletedFiles);
			skippedFiles = getUnModifiableList(skippedFiles);
			excludedFiles = getUnModifiableList(excludedFiles);
			failedFiles = getUnModifiableList(failedFiles);

			return new FileTransferResult(transferredFiles, deletedFiles, skippedFiles, excludedFiles, failedFiles,
					transferredResult);
		}

		/**
		 * Null passes through so that unrequested lists stay null in the built result.
		 */
		private List<String> getUnModifiableList(List<String> list) {
			return list == null ? null : Collections.unmodifiableList(list);
		}

	}
}
