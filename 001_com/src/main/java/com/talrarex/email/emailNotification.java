package com.talrarex.email;

public class emailNotification {
}
