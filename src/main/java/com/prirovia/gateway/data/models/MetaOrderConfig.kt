package com.prirovia.gateway.data.models

/**
 * The transaction's config object.
 */
class MetaOrderConfig
