package com.prirovia.gateway.data.models

/**
 * No member of this response is read.
 */
class OrderDetails
