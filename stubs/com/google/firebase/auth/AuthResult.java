// Stands for AuthResult, the result of a successful sign-in task; callers read nothing from it.
package com.google.firebase.auth;

public final class AuthResult {
}
