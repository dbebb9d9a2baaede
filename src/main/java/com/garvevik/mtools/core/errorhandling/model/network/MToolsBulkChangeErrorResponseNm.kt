/*
 * Mutable network model of a bulk-change error; collectionErrors nests two string-keyed levels
 * above each list of error messages.
 */
package com.garvevik.mtools.core.errorhandling.model.network

data class MToolsBulkChangeErrorResponseNm(var errorCode: MToolsServerErrorCodeNm?,
                                           var description: String?,
                                           var collectionErrors: Map<String, Map<String, List<String>>>?,
                                           var violatedRule: MToolsErrorViolatedRuleNm?)
