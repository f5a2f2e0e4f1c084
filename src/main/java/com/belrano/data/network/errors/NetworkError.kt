/*
 * NetworkError is another name for BVError, interchangeable with it anywhere.
 */
package com.belrano.data.network.errors

typealias NetworkError = BVError
