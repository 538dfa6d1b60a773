package com.prirovia.gateway.data.models

/**
 * The mobile config file of a build variant.
 */
class MobileConfig
