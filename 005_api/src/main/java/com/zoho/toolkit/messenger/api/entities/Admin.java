/*
 * Topic administration for one service; deleteTopic forwards a single name to deleteTopics as a
 * one-element array.
 */
package com.zoho.toolkit.messenger.api.entities;

import java.util.Collection;

import lombok.NonNull;

public interface Admin {

  void createTopic(@NonNull TopicOptions options);

  void deleteTopics(@NonNull String... topic);

  default void deleteTopic(@NonNull String topic) {
    deleteTopics(topic);
  }

  boolean containsTopic(@NonNull String topic);

  Collection<String> topics();
}
