/*
 * Gives BVError the name BvNetworkError; both denote one type.
 */
package com.belrano.data.network.errors

typealias BvNetworkError = BVError
