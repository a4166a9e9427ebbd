package com.zoho.toolkit.messaging.grpc;

import java.util.Objects;

import lombok.NonNull;

/**
 * Topics Admin trait
 */
public interface Admin {

  /**
   * Creates topic
   *
   * @param topic to create
   */
  default void createTopic(@NonNull String topic) {
    Objects.requireNonNull(topic, "topic is marked non-null but is null");
    createTopics(topic);
  }

  /**
   * Checks if topic exists or not
   *
   * @param topic to check
   * @return true if exists
   */
  boolean containsTopic(@NonNull String topic);

  /**
   * Creates topics
   *
   * @param topics to create
   */
  void createTopics(@NonNull String... topics);

  /**
   * Deletes topic
   *
   * @param topic to delete
   */
  default void deleteTopic(@NonNull String topic) {
    Objects.requireNonNull(topic, "topic is marked non-null but is null");
    deleteTopics(topic);
  }

  /**
   * Deletes topics
   *
   * @param topics to delete
   */
  void deleteTopics(@NonNull String... topics);
}
