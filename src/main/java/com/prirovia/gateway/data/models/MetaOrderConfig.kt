package com.prirovia.gateway.data.models

/**
 * The transaction's config object; no member of it is read.
 */
class MetaOrderConfig
