/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.prirovia.gateway.data.listeners

interface MixPanelEventLogger
