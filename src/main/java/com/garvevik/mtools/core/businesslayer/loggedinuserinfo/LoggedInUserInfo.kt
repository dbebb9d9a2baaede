/*
 * Holds the signed-in user's identity fields, all nullable and defaulting to null, so an empty or
 * partial record can be built.
 */
package com.garvevik.mtools.core.businesslayer.loggedinuserinfo

data class LoggedInUserInfo(val userId: String? = null,
                            val firstName: String? = null,
                            val lastName: String? = null,
                            val email: String? = null,
                            val userRole: String? = null)                    {
    /**
     * Prints the fixed name MToolsCoreLoggedInUserInfo instead of the data class's own name.
     */
    override fun toString(): String {
        return "MToolsCoreLoggedInUserInfo(userId=$userId, firstName=$firstName, lastName=$lastName, email=$email, userRole=$userRole)"
    }

}
