/*
 * Mutable network model of an error response, mapping each property name to its error messages;
 * every field is nullable.
 */
package com.garvevik.mtools.core.errorhandling.model.network

data class MToolsErrorResponseNm(var errorCode: MToolsServerErrorCodeNm?,
                                 var description: String?,
                                 var errors: Map<String, List<String>>?,
                                 var violatedRule: MToolsErrorViolatedRuleNm?)
