package com.prirovia.gateway.data.models

/**
 * The orderflowWaiting section of a gateway's UI config.
 */
class OrderflowWaiting
