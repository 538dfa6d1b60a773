/*
 * Holds the list of upcoming brokers as one configuration object.
 */
package com.prirovia.gateway.data.models.tweetConfig

data class TweetConfigDTO(
  val upcomingBrokers: List<UpcomingBroker>
)
