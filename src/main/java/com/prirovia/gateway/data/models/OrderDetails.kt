package com.prirovia.gateway.data.models

/**
 * The user's orders of one batch.
 */
class OrderDetails
