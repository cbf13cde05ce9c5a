package com.rentafen.broker.widget
