package com.prirovia.gateway.data.models

/**
 * No member of the postback status is read.
 */
class PostbackStatus
