/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.prirovia.gateway.network.api

interface ApiMarker
