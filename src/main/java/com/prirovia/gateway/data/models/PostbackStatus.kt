package com.prirovia.gateway.data.models

/**
 * The postback status of an MF transaction.
 */
class PostbackStatus
