package com.prirovia.gateway.data.models

/**
 * The gateway's redirect params for an iframe broker; their arrival lets the logout go on.
 */
class BrokerRedirectParams
