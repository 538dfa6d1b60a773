/*
 * Describes one broker entry, with its display name, handle and two flags.
 */
package com.prirovia.gateway.data.models.tweetConfig

data class UpcomingBroker(
  val broker: String,
  val brokerDisplayName: String,
  val twitterHandle: String,
  val upcoming: Boolean,
  val visible: Boolean
)
