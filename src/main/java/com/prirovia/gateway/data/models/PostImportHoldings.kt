package com.prirovia.gateway.data.models

/**
 * No member of this config section is read.
 */
class PostImportHoldings
