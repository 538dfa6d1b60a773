package com.prirovia.gateway.data.models

/**
 * The loginFailed section of a gateway's UI config.
 */
class LoginFailed
