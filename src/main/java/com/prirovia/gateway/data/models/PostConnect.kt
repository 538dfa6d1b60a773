package com.prirovia.gateway.data.models

/**
 * The postConnect section of a gateway's UI config.
 */
class PostConnect
