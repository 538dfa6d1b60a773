package com.prirovia.gateway.data.models

/**
 * The postImportHoldings section of a gateway's UI config.
 */
class PostImportHoldings
