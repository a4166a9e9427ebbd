/*
 * Serves the Directory operations from a local folder rooted at basePath. Each request resolves a
 * client-supplied relative path against basePath and checks containment through
 * FileTransferUtils.isChildAndExist or FileUtils.isChild before touching the disk. Listings walk
 * the tree when the returned consumer runs, lookups answer one name per call, and uploads feed
 * chunks to a FileReceiver, reporting one TransferStatus per file.
 */
package com.zoho.toolkit.grpc.filesync.internal.directory;

import com.zoho.toolkit.grpc.commons.GRPCUtil;
import com.zoho.toolkit.grpc.filesync.internal.Chunk;
import com.zoho.toolkit.grpc.filesync.internal.CompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.DefaultClientCompletableStreamObserver;
import com.zoho.toolkit.grpc.filesync.internal.FileComparison;
import com.zoho.toolkit.grpc.filesync.internal.FileComparisonResult;
import com.zoho.toolkit.grpc.filesync.internal.FileInfo;
import com.zoho.toolkit.grpc.filesync.internal.FileName;
import com.zoho.toolkit.grpc.filesync.internal.FileReceiver;
import com.zoho.toolkit.grpc.filesync.internal.FileSender;
import com.zoho.toolkit.grpc.filesync.internal.FileTransferUtils;
import com.zoho.toolkit.grpc.filesync.internal.FileUtils;
import com.zoho.toolkit.grpc.filesync.internal.MetaData;
import com.zoho.toolkit.grpc.filesync.internal.TransferStatus;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class LocalDirectory implements Directory {
	private final Path basePath;

	public LocalDirectory(Path basePath) {
		this.basePath = basePath;
	}

	@Override
	public Consumer<StreamObserver<FileName>> listFiles(String relativeDirectory) {
		return new Consumer<StreamObserver<FileName>>() {
			@Override
			public void accept(StreamObserver<FileName> fileInfoStreamObserver) {
				// The walk starts only when the consumer is invoked. Names are relative to the
				// requested directory: with basePath /data and relativeDirectory a,
				// /data/a/b/c.txt is sent as b/c.txt after generifyFilePath.
				Path currentBasePath = basePath.resolve(relativeDirectory);
				if (!FileTransferUtils.isChildAndExist(basePath, currentBasePath, true, fileInfoStreamObserver)) {
					return;
				}

				GRPCUtil.completeLazy(fileInfoStreamObserver, () -> {
					// try-with-resources closes the Files.walk stream, which keeps directory
					// handles open until closed.
					try (Stream<Path> walk = Files.walk(currentBasePath)) {
						walk.filter(Files::isRegularFile)
								.map(currentBasePath::relativize)
								.map(Path::toString)
								.map(FileUtils::generifyFilePath)
								.map(relativeFilePath -> FileName.newBuilder().setRelativeFileName(relativeFilePath).build())
								.forEach(fileInfoStreamObserver::onNext);
					}
				});
			}
		};
	}

	@Override
	public Consumer<StreamObserver<FileInfo>> listFilesWithInfo(String relativeDirectory) {
		return new Consumer<StreamObserver<FileInfo>>() {
			@Override
			public void accept(StreamObserver<FileInfo> fileInfoStreamObserver) {
				// Here the path is normalized and made absolute before the check and relativize,
				// and names are not passed through generifyFilePath.
				Path currentBasePath = basePath.resolve(relativeDirectory).normalize().toAbsolutePath();
				if (!FileTransferUtils.isChildAndExist(basePath, currentBasePath, true, fileInfoStreamObserver)) {
					return;
				}

				GRPCUtil.completeLazy(fileInfoStreamObserver, () -> {
					try (Stream<Path> walk = Files.walk(currentBasePath)) {
						walk.filter(Files::isRegularFile)
								.forEach(file -> {
									FileInfo fileInfo = FileUtils.getFileInfo(file, currentBasePath.relativize(file).toString());
									fileInfoStreamObserver.onNext(fileInfo);
								});
					}
				});
			}
		};
	}

	@Override
	public GetMetaDataOperation getFileInfo(StreamObserver<MetaData> responseObserver) {
		return new GetMetaDataOperation() {
			@Override
			public void getMetadata(String relativeFileName) {
				Path currentFile = basePath.resolve(relativeFileName);
				// Stops without a reply when the check fails; a name that passes but has no file
				// on disk is answered with fileExists false.
				if (!FileTransferUtils.isChildAndExist(basePath, currentFile, false, responseObserver)) {
					return;
				}

				if (!Files.exists(currentFile)) {
					responseObserver.onNext(MetaData.newBuilder().setFileExists(false).build());
				} else {
					FileInfo fileInfo = FileUtils.getFileInfo(currentFile, relativeFileName);
					responseObserver.onNext(MetaData.newBuilder().setFileExists(true).setFileInfo(fileInfo).build());
				}
			}

			@Override
			public void completed() {
				responseObserver.onCompleted();
			}
		};
	}

	@Override
	public GetFileOperation getFile(StreamObserver<Chunk> responseObserver) {
		return new GetFileOperation() {
			@Override
			public void completed() {
				responseObserver.onCompleted();
			}

			@Override
			public void getFile(String relativeFileName) {
				Path currentFilePath = basePath.resolve(relativeFileName);

				// Only containment is checked here; a path outside basePath ends the response
				// stream with INVALID_ARGUMENT naming the given path.
				if (!FileUtils.isChild(basePath, currentFilePath)) {
					responseObserver.onError(
							Status.INVALID_ARGUMENT
									.withDescription(String.format("Invalid relative path - %s", relativeFileName))
									.asRuntimeException()
					);
					return;
				}

				// Anything thrown while building the FileInfo or streaming through FileSender goes
				// to onError instead of escaping.
				try {
					FileInfo fileInfo = FileUtils.getFileInfo(currentFilePath, relativeFileName);
					FileSender fileSender = new FileSender(basePath, fileInfo, responseObserver);
					fileSender.send();
				} catch (Throwable t) {
					responseObserver.onError(t);
				}
			}
		};
	}

	@Override
	public CompletableStreamObserver<Chunk> sendFile(StreamObserver<TransferStatus> streamObserver) {
		FileReceiver fileReceiver = new FileReceiver(basePath);
		return new DefaultClientCompletableStreamObserver<Chunk>() {
			// File whose chunks are being received; its success is reported only when the next
			// file starts or the stream completes, and a failure report clears it.
			String lastProcessedFile = null;

			private void handleException(Exception e) {
				TransferStatus transferStatus = TransferStatus.newBuilder()
						.setRelativeFileName(lastProcessedFile)
						.setSuccess(false)
						.setFailureReason(e.toString())
						.build();
				streamObserver.onNext(transferStatus);

				lastProcessedFile = null;
			}

			private void handleSuccess() {
				// Nothing is pending before the first file or right after a failure, so no success
				// is sent then.
				if (lastProcessedFile == null) {
					return;
				}

				TransferStatus transferStatus = TransferStatus.newBuilder()
						.setRelativeFileName(lastProcessedFile)
						.setSuccess(true)
						.build();
				streamObserver.onNext(transferStatus);
			}

			@Override
			public void onNext(Chunk value) {
				try {
					fileReceiver.process(value);
				} catch (Exception e) {
					// report the failure, reset the receiver and retry the chunk. With no file
					// before it, the failure is reported under the file this chunk starts.
					if (lastProcessedFile == null && value.hasFileInfo()) {
						lastProcessedFile = value.getFileInfo().getRelativeFileName();
					}
					handleException(e);

					fileReceiver.interrupt();
					// An exception from this second attempt is not caught and leaves onNext.
					fileReceiver.process(value);
				}

				// A chunk with FileInfo starts a new file and closes the previous one: chunks
				// A(info), A, B(info) report A's success when B's first chunk arrives.
				if (value.hasFileInfo()) {
					handleSuccess();

					lastProcessedFile = value.getFileInfo().getRelativeFileName();
				}
			}

			@Override
			public void onError(Throwable t) {
				fileReceiver.interrupt();
				streamObserver.onError(t);
			}

			@Override
			public void onCompleted() {
				try {
					// The last file is reported successful only if finish succeeds; otherwise it
					// is reported as failed.
					fileReceiver.finish();
					handleSuccess();
				} catch (Exception e) {
					handleException(e);
				}

				// The status stream completes last, after every TransferStatus above has been
				// sent.
				super.onCompleted();
				streamObserver.onCompleted();
			}
		};
	}

	@Override
	public FileComparisonOperation getFileComparison(StreamObserver<FileComparisonResult> responseObserver) {
		return new FileComparisonOperation() {
			@Override
			public void compareFiles(FileInfo sourceFileInfo) {
				Path currentFile = basePath.resolve(sourceFileInfo.getRelativeFileName());
				if (!FileTransferUtils.isChildAndExist(basePath, currentFile, false, responseObserver)) {
					return;
				}

				// A file missing here is reported LOCAL_LATEST; otherwise FileUtils.compare
				// decides from both FileInfo values.
				if (!Files.exists(currentFile)) {
					responseObserver.onNext(
							FileComparisonResult.newBuilder()
									.setRelativeFileName(sourceFileInfo.getRelativeFileName())
									.setFileComparison(FileComparison.LOCAL_LATEST)
									.build()
					);
				} else {
					FileInfo destinationFileInfo = FileUtils.getFileInfo(currentFile, sourceFileInfo.getRelativeFileName());
					FileComparison fileComparison = FileUtils.compare(sourceFileInfo, destinationFileInfo);
					responseObserver.onNext(FileComparisonResult.newBuilder()
							.setRelativeFileName(sourceFileInfo.getRelativeFileName())
							.setFileComparison(fileComparison)
							.build()
					);
				}
			}

			@Override
			public void completed() {
				responseObserver.onCompleted();
			}
		};
	}

	@Override
	public CompletableStreamObserver<FileName> deleteFiles() {
		return new DefaultClientCompletableStreamObserver<FileName>() {
			@Override
			public void onNext(FileName value) {
				Path currentFile = basePath.resolve(value.getRelativeFileName());
				// The observer itself is given to the check, so a rejected name is reported
				// through its own onError; each valid file is deleted as its name arrives.
				if (!FileTransferUtils.isChildAndExist(basePath, currentFile, true, this)) {
					return;
				}

				try {
					Files.delete(currentFile);
				} catch (IOException e) {
					// An IOException from Files.delete goes to this observer's onError rather than
					// being thrown.
					onError(e);
				}
			}
		};
	}
}
